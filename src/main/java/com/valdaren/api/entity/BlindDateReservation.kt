/*
 * Carries one blind-date reservation as a flat, mutable record: both parties' ids, names and
 * phones, the meeting window, money amounts beside their settled amounts, status and audit fields.
 */
package com.valdaren.api.entity

/**
 * Every property is a nullable var that defaults to null, so an empty instance is valid; dates and
 * times are plain Strings with no format enforced.
 */
data class BlindDateReservation (
    var targetInfoKid: String? = null, //用户信息中心的kid

    var meetStartTime: String? = null, //预约的开始时间

    var createUserId: String? = null,
    var rbMoney: Double? = null, //红包金额
    var lastUpdateDate: String? = null,
    var lastUpdateUserId: String? = null,
    var kid: String? = null,
    var userPhone: String? = null, //用户信息
    var completeTime: String? = null, //预约成功时间
    var targetUserId: String? = null,
    var infoKid: String? = null,
    var meetEndTime: String? = null,
    var userName: String? = null,
    var targetUserPhone: String? = null,
    var userId: String? = null,
    var rdSettleMoney: Double? = null,
    var rdMoney: Double? = null,
    var targetUserName: String? = null,
    var rbSettleMoney: Double? = null,
    var beginTimeRange: String? = null,
    var weekDay: String? = null,
    var bespeakStatus: Int? = null, //预约的状态
    var createDate: String? = null,
    var notice: Int? = null
)
