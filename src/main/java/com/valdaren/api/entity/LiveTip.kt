/*
 * Carries a tip's text content with creator, update-time and delete-flag fields, all nullable and
 * defaulting to null.
 */
package com.valdaren.api.entity

data class LiveTip(
     var createUserId: String? = null,
     var lastUpdateDate: String? = null,
     var lastUpdateUserId: String? = null,
     var kid: String? = null,
     var delFlag: Int? = null,
     var content: String? = null,
     var createDate: String? = null

)
