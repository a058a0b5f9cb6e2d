package com.valdaren.module_ui.utils

object WebPhotoUtil {
    /**
     * The URL of the image scaled by the OSS image service to sizePx wide. Empty URLs come back as
     * they are.
     */
    @JvmStatic
    fun wrapThrumbnail(url: String?, sizePx: Int): String? {
        if (url.isNullOrEmpty()) return url
        val separator = if (url.contains('?')) '&' else '?'
        return "$url${separator}x-oss-process=image/resize,w_$sizePx"
    }
}
