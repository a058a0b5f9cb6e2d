/*
 * Holds an in-memory cache of guest lists keyed by query type, shared by every caller of this
 * object. Each key maps to a PoolEntity, created on first write by creatPoolEntity, with the
 * loaded entities, a page counter and a detail-page index. GuestPresenter reads the page counter
 * to pick the next page and appends each non-empty result here. The gender search filter is kept
 * in SPUtils storage rather than in the map.
 */
package com.valdaren.admire.presenter

import com.blankj.utilcode.util.SPUtils
import com.valdaren.admire.adapter.GuestEntity
import com.valdaren.api.entity.MemberVO

object GuestPool {

    var isGuestDetailActivityLive = false

    var pool = mutableMapOf<Int, PoolEntity>()

    /**
     * Returns the entries from position to the end as a subList view of the pooled list. If
     * position is at or beyond the size, the whole list is returned rather than an empty one: with
     * 20 entries, position 25 yields all 20.
     */
    fun getPoolList(queryType: Int, position: Int = 0): List<GuestEntity> {
        var entityList = pool[queryType]?.entityList ?: mutableListOf()
        var size = entityList.size
        return if (position < size) entityList.subList(position, size) else entityList
    }

    fun getPoolCurrentPage(queryType: Int): Int {
        return pool[queryType]?.currentPage ?: 0
    }

    /**
     * Creates the entry when missing, so the first call moves the counter from 0 to 1.
     */
    fun addPoolCurrentPage(queryType: Int) {
        creatPoolEntity(queryType).apply {
            currentPage++
        }
    }

    private fun creatPoolEntity(queryType: Int): PoolEntity {
        if (pool[queryType] == null) pool[queryType] = PoolEntity(queryType)
        return pool[queryType]!!
    }

    fun addToPool(queryType: Int, list: List<GuestEntity>) {
        creatPoolEntity(queryType).entityList.addAll(list)
    }

    /**
     * Refreshes memberVO on the matching kid in every query type's list. It then appends the
     * member to queryType's list only if that list does not already hold the kid.
     */
    fun updatePoolMember(queryType: Int, memberVO: MemberVO?) {
        memberVO ?: return
        pool.values.forEach { poolEntity ->
            getGuestEntityByKid(poolEntity.queryType, memberVO.kid)?.apply { this.memberVO = memberVO }
        }
        if (pool.containsKey(queryType)) {
            // 已在该列表中，无需再添加
            getGuestEntityByKid(queryType, memberVO.kid)?.let { return }
        }
        val entity = creatPoolEntity(queryType)
        entity.entityList.add(GuestEntity(memberVO))
        pool[queryType] = entity
    }

    fun getGuestEntityByKid(queryType: Int, kid: String?): GuestEntity? {
        return pool[queryType]?.entityList?.firstOrNull { item ->
            item.kId == kid
        }
    }

    fun clearPool(queryType: Int) {
        if (pool.containsKey(queryType)) {
            pool.remove(queryType)
        }
    }

    /**
     * Removes the first entry whose kId matches. If the list is then empty, the whole PoolEntity
     * is dropped, which also resets its page counter and detail index to 0.
     */
    fun clearPoolEntity(queryType: Int, kid: String?) {
        pool[queryType]?.apply {//不为空，常理来讲不应该为空
            this.entityList.firstOrNull { item ->
                item.kId == kid
            }?.run {
                entityList.remove(this)
            }
            if (this.entityList.isEmpty()) pool.remove(queryType)
        }
    }

    fun clearPool() {
        pool.clear()
    }

    /**
     * Keeps every entry, page counter and index, and only clears each entity's memberVO.
     */
    fun clearAllMember() {
        pool.values.forEach { poolEntity ->
            poolEntity.entityList.forEach {
                it.memberVO = null
            }
        }
    }

    //查询相关搜索条件
    fun putGender(index: Int) {
        // Tab index 0 stores gender 1, and any other index stores 2.
        var gender = if (index == 0) 1 else 2
        SPUtils.getInstance().put("query_gender", gender)
    }

    fun getGender(): Int {
        return SPUtils.getInstance().getInt("query_gender", 2)
    }

    fun getGenderTabIndex(): Int {
        // Stored 2, or nothing stored (default 2), maps to tab 1. Any other value maps to tab 0.
        var mGender = SPUtils.getInstance().getInt("query_gender", 2)
        return if (mGender == 2) 1 else 0
    }


    fun getDetailCurrentIndex(queryType: Int): Int {
        return pool[queryType]?.detailCurrentIndex ?: 0
    }

    fun setDetailCurrentIndex(queryType: Int, index: Int) {
        creatPoolEntity(queryType).apply {
            detailCurrentIndex = index
        }
    }

}


//每次加载的页容量
const val LOAD_PAGE_SIZE = 20


const val TYPE_TAB_ONE = 1
const val TYPE_TAB_TWO = 2
const val TYPE_TAB_ZERO = 0
const val TYPE_MEMBER_BUY = 999
const val TYPE_DETAILE_PAGE = 1000//列表详情页
