package com.valdaren.module_core.model

/**
 * An app-wide event on EventBus, delivered to every BaseActivity and BaseFragment.
 */
class EventItem(val type: Int, val code: Int)
