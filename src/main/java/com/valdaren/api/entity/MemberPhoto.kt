/*
 * Holds one photo record's values as a plain mutable holder with no logic.
 */
package com.valdaren.api.entity

/**
 * Each property defaults to null, so an instance can be built empty and filled in later.
 */
data class MemberPhoto(
        var auditId: String? = null,
        var reason: String? = null,
        var createUserId: String? = null,
        var verifyStatus: Int? = null,
        var lastUpdateDate: String? = null,
        var lastUpdateUserId: String? = null,
        var kid: String? = null,
        var delFlag: Int? = null,
        var userId: String? = null,
        var url: String? = null,
        var createDate: String? = null
)
