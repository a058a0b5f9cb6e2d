/*
 * Holds a mutable pair of strings: type and kid.
 */
package com.valdaren.module_ui.widget.share

data class ReportTypeModel(var type: String, var kid: String)
