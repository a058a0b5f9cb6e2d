/*
 * Carries the two parties' user ids, a time-range string, a payment amount as text and an account
 * role type.
 */
package com.valdaren.api.entity

data class BlindDateReservationDTO (
    var beginTimeRangeStr: String? = null,
    var payMoney: String? = null,
    var accountRoleType: Int? = null,  //账户角色类型
    var targetUserId: String? = null, //被预约人的用户id
    var userId: String? = null, //预约人的用户id
)
