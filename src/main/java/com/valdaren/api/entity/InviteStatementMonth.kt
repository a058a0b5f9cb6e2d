package com.valdaren.api.entity

/**
 * Every field is nullable with a null default, so totals and counts need null checks before
 * arithmetic.
 */
data class InviteStatementMonth (
    var userTotalProfit: Double? = null, // 收益总金额

    var settleTime: String? = null, // 收益结算时间


    var memberTotalIncome: Double? = null, // 成员总收益
    var statementMonth: String? = null, // 月份
    var lastUpdateDate: String? = null, // 更新时间
    var kid: String? = null, // ID
    var state: Int? = null, // 结算状态
    var delFlag: Int? = null, // 删除标记
    var inviteNum: Int? = null, // 邀请成员数量
    var userId: String? = null, // 用户ID
    var createDate: String? = null // 创建时间

)
