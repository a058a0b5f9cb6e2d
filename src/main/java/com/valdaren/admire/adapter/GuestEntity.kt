package com.valdaren.admire.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.SearchEsInfoVO

/**
 * @Description  列表实体
 */
class GuestEntity : MultiItemEntity {
    var memberVO: MemberVO? = null
    var item: SearchEsInfoVO? = null
        private set
    var dataProgress: Double? = null
    /**
     * Stays 0 unless the Int constructor is used; the data constructors leave the default.
     */
    private var itemType: Int = 0

    override fun getItemType(): Int = itemType

    constructor(itemType: Int) {
        this.itemType = itemType
    }

    constructor(item: SearchEsInfoVO?) {
        this.item = item
    }

    constructor(memberVO: MemberVO?) {
        this.memberVO = memberVO
    }

    val member get() = memberVO

    fun buyFlag() = memberVO?.buyFlag ?: false

    fun setBuyFlag() {
        memberVO?.buyFlag = true
    }

    /**
     * A non-null memberVO is the only source here, even when its field is null. getMonologue and
     * getHeight instead fall back field by field.
     */
    val userAvatar get() = if (memberVO != null) memberVO?.avatar else item?.avatar

    val userName get() = if (memberVO != null) memberVO?.nickName else item?.nickName

    val userGender get() = if (memberVO != null) memberVO?.gender else item?.gender

    val userAge get() = if (memberVO != null) memberVO?.age else item?.age

    val userId get() = if (memberVO != null) memberVO?.userId else item?.userId

    val kId get() = if (memberVO != null) memberVO?.kid else item?.kid

    val userCode get() = memberVO?.userCode

    val addressName: String get() {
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

    val likeStatus get() = if (memberVO != null) memberVO?.likeStatus else item?.likeStatus

    val monologue get() = memberVO?.monologue ?: item?.monologue

    val matchScore get() = memberVO?.matchScore

    val height get() = memberVO?.height ?: item?.height

    val weight get() = memberVO?.weight

    val contactIdentity get() = memberVO?.contactIdentity

    val memberDemand get() = memberVO?.memberDemandVO

    /**
     * Falls back to 0 when neither source has a value.
     */
    val educationBackground get() = memberVO?.educationBackground ?: item?.educationBackground ?: 0

    val viewCount get() = item?.viewCount


}
