/*
 * Pairs the kid and photo strings, both nullable and null by default.
 */
package com.valdaren.api.entity

data class PhotoUpload(
    var kid: String? = null,
    var photo: String? = null
)
