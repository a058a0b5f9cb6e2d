package com.valdaren.module_ui.model

/**
 * A banner of the home page: its image, and where a tap goes (gotoType 2 a web page at gotoSource,
 * 3 the invitation screen).
 */
class CommonBannerInfo {
    var imageSource: String = ""
    var gotoSource: String = ""
    var gotoType: Int = 1
    var name: String? = null
    var kid: String = ""
}
