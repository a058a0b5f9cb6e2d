/*
 * Holds per-query-type pool state: loaded entities, the count of non-empty pages and the detail
 * entry index.
 */
package com.valdaren.admire.presenter

import com.valdaren.admire.adapter.GuestEntity

class PoolEntity(queryType: Int) {

    val queryType: Int
    var currentPage = 0
    var entityList: MutableList<GuestEntity> = mutableListOf()
    var detailCurrentIndex: Int//列表详情页的当前入口索引

    init {
        this.queryType = queryType
        this.detailCurrentIndex = 0
    }
}
