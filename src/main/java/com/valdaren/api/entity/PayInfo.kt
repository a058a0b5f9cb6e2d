/*
 * Holds one payment record as mutable fields covering order details, amounts, pay channel, source
 * and status codes, callback settings, raw request and response messages, and audit user ids and
 * dates.
 */
package com.valdaren.api.entity

/**
 * Every field defaults to null, so a no-argument construction is possible; dates stay strings and
 * codes stay bare integers, unchecked here.
 */
data class PayInfo(
    var orderType: String? = null,
    var createUserId: Long? = null,
    var lastUpdateDate: String? = null,
    var kid: Long? = null,
    var callbackQueue: String? = null,
    var payNo: String? = null,
    var callbackTime: String? = null,
    var appId: String? = null,
    var orderIds: String? = null,
    var returnUrl: String? = null,
    var orderDesc: String? = null,
    var createDate: String? = null,
    var amount: Double? = null,
    var lastUpdateUserId: Long? = null,
    var openid: String? = null,
    var actualAmount: Double? = null,
    var ip: String? = null,
    var paySource: Int? = null,
    var requestMessage: String? = null,
    var feeAmount: Double? = null,
    var callbackStatus: Int? = null,
    var payExt: String? = null,
    var payChannel: Int? = null,
    var responseMessage: String? = null,
    var currencyCode: String? = null,
    var payStatus: Int? = null,
    var payCompleteTime: String? = null
)
