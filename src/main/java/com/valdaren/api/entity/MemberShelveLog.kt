/*
 * Holds one shelve log entry as a mutable value holder with no logic.
 */
package com.valdaren.api.entity

/**
 * Generated equals and hashCode compare all nine properties, so a null shelveFlag is unequal to
 * false.
 */
data class MemberShelveLog(
        var createUserId: String? = null,
        var lastUpdateDate: String? = null,
        var lastUpdateUserId: String? = null,
        var kid: String? = null,
        var shelveFlag: Boolean? = null,
        var delFlag: Int? = null,
        var userId: String? = null,
        var createDate: String? = null,
        var memberId: String? = null
)
