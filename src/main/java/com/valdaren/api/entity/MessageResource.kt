/*
 * Carries message data; imageUrls and tags are single nullable strings, not lists.
 */
package com.valdaren.api.entity

/**
 * All eight properties default to null and take part in equals.
 */
data class MessageResource(
        var userImg: String? = null,
        var imageUrls: String? = null,
        var kid: String? = null,
        var userNickName: String? = null,
        var title: String? = null,
        var userId: String? = null,
        var content: String? = null,
        var tags: String? = null
)
