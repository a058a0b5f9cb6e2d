/*
 * Carries a date and a time as strings, plus an enable flag.
 */
package com.valdaren.api.entity

data class TimeVO(var date: String? = null, var enable: Boolean? = null, var time: String? = null)
