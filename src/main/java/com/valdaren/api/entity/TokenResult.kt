/*
 * Groups a token with its nonce, timestamps, app, user and activity identifiers and integer codes,
 * all nullable.
 */
package com.valdaren.api.entity

import java.io.Serializable

/**
 * Every property defaults to null, so a no-argument constructor exists, and Serializable lets
 * instances go through Java serialization.
 */
data class TokenResult(
        var activityId: String? = null,
        var blindType: Int? = null,
        var tokenRole: Int? = null,
        var gslb: String? = null,
        var openStatus: Int? = null,
        var appId: String? = null,
        var tokenTime: String? = null,
        var bespeakId: String? = null,
        var nonce: String? = null,
        var userId: String? = null,
        var tokenTimestamp: String? = null,
        var token: String? = null
        
): Serializable
