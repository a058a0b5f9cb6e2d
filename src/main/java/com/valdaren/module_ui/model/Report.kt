package com.valdaren.module_ui.model

/**
 * A clock-in card of the rich text editor; type is "food", "daily" or "sport".
 */
data class Report(var type: String, var time: String? = null, var name: String? = null)
