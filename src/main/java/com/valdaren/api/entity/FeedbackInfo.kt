/*
 * Mutable feedback record holding content, an image, and the creator's and last updater's ids and
 * dates.
 */
package com.valdaren.api.entity

/**
 * Dates and ids are plain strings with no format check here, and every field defaults to null.
 */
data class FeedbackInfo(var image: String? = null,
                        var createUserId: String? = null,
                        var lastUpdateDate: String? = null,
                        var lastUpdateUserId: String? = null,
                        var kid: String? = null,
                        var content: String? = null,
                        var createDate: String? = null)
