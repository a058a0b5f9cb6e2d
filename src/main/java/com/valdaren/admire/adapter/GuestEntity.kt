package com.valdaren.admire.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.SearchEsInfoVO

/**
 * @Description  列表实体
 */
class GuestEntity : MultiItemEntity {
    private var memberVO: MemberVO? = null
    var item: SearchEsInfoVO? = null
        private set
    var dataProgress: Double? = null
    /**
     * Stays 0 unless the Int constructor is used; the data constructors leave the default.
     */
    override var itemType: Int = 0
        private set

    constructor(itemType: Int) {
        this.itemType = itemType
    }

    constructor(item: SearchEsInfoVO?) {
        this.item = item
    }

    constructor(memberVO: MemberVO?) {
        this.memberVO = memberVO
    }

    fun setMemberVO(memberVO: MemberVO?) {
        this.memberVO = memberVO
    }

    fun getMember() = memberVO

    fun buyFlag() = memberVO?.buyFlag ?: false

    fun setBuyFlag() {
        memberVO?.buyFlag = true
    }

    /**
     * A non-null memberVO is the only source here, even when its field is null. getMonologue and
     * getHeight instead fall back field by field.
     */
    fun getUserAvatar() = if (memberVO != null) memberVO?.avatar else item?.avatar

    fun getUserName() = if (memberVO != null) memberVO?.nickName else item?.nickName

    fun getUserGender() = if (memberVO != null) memberVO?.gender else item?.gender

    fun getUserAge() = if (memberVO != null) memberVO?.age else item?.age

    fun getUserId() = if (memberVO != null) memberVO?.userId else item?.userId

    fun getKId() = if (memberVO != null) memberVO?.kid else item?.kid

    fun getUserCode() = memberVO?.userCode

    fun getAddressName(): String {
        // memberVO wins over item. If both are null, the result is "".
        var address = memberVO?.memberWorkAddressName ?: item?.workAddressName ?: ""

        // With two or more segments, the second one is kept, so "a,b,c" gives "b". A value with no
        // comma is returned whole.
        val s = address.split(",")
        if (s.size >= 2) {
            address = s[1]
        }
        return address
    }

    fun getLikeStatus() = if (memberVO != null) memberVO?.likeStatus else item?.likeStatus

    fun getMonologue() = memberVO?.monologue ?: item?.monologue

    fun getMatchScore() = memberVO?.matchScore

    fun getHeight() = memberVO?.height ?: item?.height

    fun getWeight() = memberVO?.weight

    fun getContactIdentity() = memberVO?.contactIdentity

    fun getMemberDemand() = memberVO?.memberDemandVO

    /**
     * Falls back to 0 when neither source has a value.
     */
    fun getEducationBackground() = memberVO?.educationBackground ?: item?.educationBackground ?: 0

    fun getViewCount() = item?.viewCount


}
