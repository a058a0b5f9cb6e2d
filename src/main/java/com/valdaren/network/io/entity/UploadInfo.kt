package com.valdaren.network.io.entity

/**
 * An uploaded file: its address and, for a picture, its size. The back end answers once the upload
 * is complete.
 */
class UploadInfo(val url: String = "", val width: Int = 0, val height: Int = 0, val isCompleted: Boolean = true)
