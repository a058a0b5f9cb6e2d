package com.valdaren.module_ui.location

/**
 * The two levels of a chosen location, names with their ids.
 */
data class LInfo(val firstName: String?, val firstId: Long?, val secondName: String?, val secondId: Long?)

object LocationInfo {
    /**
     * The location chosen last in the location screen.
     */
    var userChooseLocation: LInfo? = null
}
