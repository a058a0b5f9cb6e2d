package com.valdaren.module_ui.widget.fresco_helper.photoview.entity

import java.io.Serializable

/**
 * A photo of the viewer. photoId, verifyStatus (1 in review, 3 rejected for reason) and reason
 * describe a photo of the user's own album.
 */
class PhotoInfo : Serializable {
    @JvmField
    var originalUrl: String? = null

    @JvmField
    var photoId: String? = null

    @JvmField
    var verifyStatus: Int = 0

    @JvmField
    var reason: String? = null
}
