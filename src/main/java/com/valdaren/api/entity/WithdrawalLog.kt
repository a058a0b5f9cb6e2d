/*
 * Records how one withdrawal was handled: review and payment status, handler and callback time.
 * Every field is a nullable var defaulting to null, so instances can be filled in step by step.
 */
package com.valdaren.api.entity

/**
 * Times are plain Strings and statuses are raw Int codes.
 */
data class WithdrawalLog(var callbackTime: String? = null,// 回调时间
                         var createUserId: String? = null,// 创建者
                         var withdrawalId: String? = null,
                         var lastUpdateDate: String? = null,// 最后更新时间
                         var lastUpdateUserId: String? = null,// 最后更新者
                         var kid: String? = null,
                         var withdrawalStatus: Int? = null,// 提现状态
                         var delFlag: Int? = null,// 删除标记
                         var handleId: String? = null,// 审核人
                         var payStatus: Int? = null,// 付款状态
                         var remarks: String? = null,// 备注
                         var createDate: String? = null)

//提现处理记录
