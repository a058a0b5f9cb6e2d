package com.valdaren.api.entity

/**
 * One page of a list: its entries and the count of all entries.
 */
data class PageList<T>(var entities: List<T>? = null, var count: Long? = null)
