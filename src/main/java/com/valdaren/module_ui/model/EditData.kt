package com.valdaren.module_ui.model

/**
 * One entry of the rich text editor: a text, an image or a report.
 */
class EditData {
    var text: String? = null
    var imageInfo: InsertImageInfo? = null
    var report: Report? = null
}
