package com.valdaren.module_ui.model

/**
 * An image file inserted into the rich text editor; width and height 0 mean unknown.
 */
data class InsertImageInfo(var image: String, var width: Int = 0, var height: Int = 0)
