package com.valdaren.api.entity

/**
 * Asks for one page (pageNo from 1) of the entries that match data.
 */
data class PageRequest<T>(var pageNo: Int? = null, var pageSize: Int? = null, var data: T? = null)
