/*
 * Pairs a day and week with a nullable list of possibly null TimeVO entries.
 */
package com.valdaren.api.entity

data class ReservationTimeVO(
    var week: String? = null,
    var timeVOList: List<TimeVO?>? = null,
    var day: String? = null
)
