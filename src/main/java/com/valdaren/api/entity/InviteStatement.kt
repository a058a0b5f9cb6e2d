package com.valdaren.api.entity

/**
 * All fields default to null, giving a no-argument constructor; changing a field changes hashCode,
 * breaking lookups in hashed collections.
 */
data class InviteStatement  (
    var division: Int? = null,

    var createUserId: String? = null, // 创建人

    var memberIncome: Double? = null, // 成员收益

    var memberUserId: String? = null, // 成员id

    var statementMonth: String? = null, // 月份

    var lastUpdateDate: String? = null, // 更新时间

    var lastUpdateUserId: String? = null, // 最后更新人id

    var userProfit: Double? = null, // 个人收益

    var kid: String? = null, // ID

    var delFlag: Int? = null, // 删除标记

    var userId: String? = null, // 用户id

    var createDate: String? = null // 创建时间
)
