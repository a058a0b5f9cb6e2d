package com.valdaren.api.entity

/**
 * A banner: its picture and where a tap goes (gotoType with gotoSource).
 */
data class BannerInfo(
        var kid: String? = null,
        var name: String? = null,
        var imageSource: String? = null,
        var gotoType: Int? = null,
        var gotoSource: String? = null
)
