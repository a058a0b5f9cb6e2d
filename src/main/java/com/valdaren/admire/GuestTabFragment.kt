package com.valdaren.admire

/**
 * Key name for the tab value given to the fragment.
 */
private const val TAB_PARAM = "TAB_PARAM"
