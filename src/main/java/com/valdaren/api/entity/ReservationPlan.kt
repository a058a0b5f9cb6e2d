/*
 * Holds one reservation plan as nullable, mutable fields: day, time range, status, and creation
 * and update audit values.
 */
package com.valdaren.api.entity

data class ReservationPlan(
    var createUserId: String? = null,
    var lastUpdateDate: String? = null,
    var lastUpdateUserId: String? = null,
    var kid: String? = null,
    var planStatus: Int? = null,
    var day: String? = null,
    var createDate: String? = null,
    var timeRange: String? = null
)
