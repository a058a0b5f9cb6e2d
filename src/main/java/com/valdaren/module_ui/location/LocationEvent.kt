/*
 * Picker result: type selects how the screen closes, and ids and names hold the choice for each
 * level.
 */
package com.valdaren.module_ui.location

data class LocationEvent(
    var type: Int,
    var message: String? = null,
    var ids: List<Long>? = null,
    var names: List<String>? = null
)
