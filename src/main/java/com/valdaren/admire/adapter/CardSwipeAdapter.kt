package com.valdaren.admire.adapter

/**
 * Entries in the text and background lists pair by index; each list holds four colors.
 */
val textColorsArrays: MutableList<String> = mutableListOf("#F15FFC", "#539CFF", "#A07DFF", "#FFA000")
val bgColorsArrays: MutableList<String> = mutableListOf("#FEF5FF", "#EFF6FF", "#F7F5FF", "#FFFAE9")

const val PAY_LOADS_ITEM_LIKE: Int = 1000
const val PAY_LOADS_SCROLL_TOP: Int = 1001
