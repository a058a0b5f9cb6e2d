package com.valdaren.api.entity

/**
 * Asks for a data export into a spreadsheet.
 */
data class ExcelExportRecord(var exportType: String? = null, var fileName: String? = null)
