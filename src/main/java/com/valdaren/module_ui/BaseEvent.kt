/*
 * Wraps a single string type as an event payload.
 */
package com.valdaren.module_ui

data class BaseEvent(val type:String)
