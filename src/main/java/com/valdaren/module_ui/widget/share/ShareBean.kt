/*
 * Describes one share option as a display name and an image resource id.
 */
package com.valdaren.module_ui.widget.share

data class ShareBean(var name:String,var imageSrc:Int)
