/*
 * Wraps either a member record or a search hit as one row for a multi-type list adapter, and turns
 * numeric profile codes into display labels. Most shared getters read the member record when one
 * is set and otherwise fall back to the search hit, so a row from either source shows the same
 * fields. The label functions return null for unknown codes, except getOccupation and
 * getMaritalStatus, which return an empty string. The tag builders drop both kinds of miss and
 * build ordered lists of short strings for cards, detail pages and partner requirements. A row
 * built only from an item type holds neither record, so its getters yield null or their defaults.
 */
@file:JvmName("GuestEntityKt")

package com.valdaren.admire.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valdaren.api.entity.MemberDemandVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.api.entity.SearchEsInfoVO
import com.valdaren.module_ui.utils.LogUtil

/**
 * @Description  列表实体
 */
class GuestEntity : MultiItemEntity {
    /**
     * Public and settable after construction; once non-null, it takes precedence over item in
     * every getter that checks memberVO != null.
     */
    var memberVO: MemberVO? = null
    /**
     * The setter is private, so only the SearchEsInfoVO constructor assigns the search hit.
     */
    var item: SearchEsInfoVO? = null
        private set
    var dataProgress: Double? = null
    /**
     * Rows built from a member or a search hit keep the default 0, which equals ITEM_GUEST_CARD;
     * only the Int constructor sets another type.
     */
    private var itemType: Int = 0

    override fun getItemType(): Int = itemType

    /**
     * Builds a row with no data, for example ITEM_DATA_PROGRESS (1), whose profile getters then
     * all return null or defaults.
     */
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

    /**
     * Returns false when there is no member record or its flag is null.
     */
    fun buyFlag() = memberVO?.buyFlag ?: false

    /**
     * Does nothing for rows built from a search hit, because there is no member record to update.
     * Otherwise it writes to the referenced MemberVO object, so any other holder of that object
     * sees the change.
     */
    fun setBuyFlag() {
        memberVO?.buyFlag = true
    }

    /**
     * The branch depends on whether memberVO is set, not on the field. A member with a null avatar
     * yields null and never falls back to item's avatar; the getters below behave the same way.
     */
    val userAvatar get() = if (memberVO != null) memberVO?.avatar else item?.avatar

    val userName get() = if (memberVO != null) memberVO?.nickName else item?.nickName

    val userGender get() = if (memberVO != null) memberVO?.gender else item?.gender

    val userAge get() = if (memberVO != null) memberVO?.age else item?.age

    val userId get() = if (memberVO != null) memberVO?.userId else item?.userId

    val kId get() = if (memberVO != null) memberVO?.kid else item?.kid

    val userCode get() = memberVO?.userCode

    val addressName: String get() {
        // Unlike the getters above, this uses a per-field elvis. A null work address on the member
        // falls back to the search hit's address, and then to an empty string.
        var address = memberVO?.memberWorkAddressName ?: item?.workAddressName ?: ""

        // Keeps only the second comma-separated segment. For example, "A,B,C" gives "B", while a
        // value without a comma is returned whole.
        val s = address.split(",")
        if (s.size >= 2) {
            address = s[1]
        }
        return address
    }

    val likeStatus get() = if (memberVO != null) memberVO?.likeStatus else item?.likeStatus

    /**
     * A per-field fallback, so a member with a null monologue still shows the search hit's
     * monologue.
     */
    val monologue get() = memberVO?.monologue ?: item?.monologue

    val matchScore get() = memberVO?.matchScore

    val height get() = memberVO?.height ?: item?.height

    val weight get() = memberVO?.weight

    val contactIdentity get() = memberVO?.contactIdentity

    val memberDemand get() = memberVO?.memberDemandVO

    /**
     * Defaults to 0 when neither source has a value, so callers always get a non-null code.
     */
    val educationBackground get() = memberVO?.educationBackground ?: item?.educationBackground ?: 0

    /**
     * Read only from the search hit, so it is null for rows built from a member.
     */
    val viewCount get() = item?.viewCount


}

/**
 * Item type returned by getItemType for rows built from a member or a search hit.
 */
const val ITEM_GUEST_CARD = 0

const val ITEM_DATA_PROGRESS = 1

/**
 * 性别
 */
fun getGenderStr(userGender: Int?): String {
    // Any value other than 1, including null, produces the second label.
    return if (userGender == 1) "男" else "女"
}

/**
 * 年龄区间
 */
fun getAgeRange(birthday: String?): String {
    // Stays 0 when the birthday is null or cannot be parsed, which drops through every check to
    // the last bucket.
    var year = 0
    if (birthday != null) {
        // The first four characters are read as the year; for example, "1993-05-01" gives 1993,
        // which maps to "1990-1994". Strings that are too short or not numeric throw, the
        // exception is caught, and year stays 0.
        try {
            //出生时间
            year = birthday.substring(0, 4).toInt()
        } catch (e: Exception) {
            LogUtil.e("AgeRange", "error ${e.message}")
        }
    }
    // 区间
    if (year >= 2009) return "2009"
    // The checks run from newest to oldest, so the first threshold met wins. Note that the 1960
    // bucket spans ten years, not five.
    if (year >= 2005) return "2005-2009"
    if (year >= 2000) return "2000-2004"
    if (year >= 1995) return "1995-1999"
    if (year >= 1990) return "1990-1994"
    if (year >= 1985) return "1985-1989"
    if (year >= 1980) return "1980-1984"
    if (year >= 1975) return "1975-1979"
    if (year >= 1970) return "1970-1974"
    if (year >= 1960) return "1960-1969"
    // Reached for every year before 1960, including the unparsed value 0.
    return "1950-1959"
}

/**
 * 月收入
 */
fun getMonthlyProfileStr(monthlyProfile: Int?): String? {
    // Null or any code outside 1..6 returns null, and callers then skip the tag.
    when (monthlyProfile) {
        1 -> return "月收入:2000以下"
        2 -> return "月收入:2001～4000"
        3 -> return "月收入:4001~6000"
        4 -> return "月收入:6001~10000"
        5 -> return "月收入:10001~20000"
        6 -> return "月收入:20000以上"
    }
    return null
}

/**
 * Requirement wording; code 1 has no label here, so the lowest income band never appears as a
 * demand tag.
 */
fun getMonthlyProfileStr2(monthlyProfile: Int?): String? {
    when (monthlyProfile) {
        2 -> return "月收入:2000以上"
        3 -> return "月收入:4000以上"
        4 -> return "月收入:6000以上"
        5 -> return "月收入:10000以上"
        6 -> return "月收入:20000以上"
    }
    return null
}

/**
 * 学历
 */
fun getEducationBackgroundStr(educationBackground: Int?): String? {
    when (educationBackground) {
        1 -> return "初中及以下"
        2 -> return "高中及中专"
        3 -> return "大专"
        4 -> return "本科"
        5 -> return "硕士"
        6 -> return "博士"
    }
    return null
}

/**
 * 学历
 */
fun getEducationBackgroundStr2(educationBackground: Int?): String? {
    // "At least" wording used for partner requirements, as opposed to the member's own level from
    // getEducationBackgroundStr.
    when (educationBackground) {
        1 -> return "初中及以上"
        2 -> return "高中及以上"
        3 -> return "大专及以上"
        4 -> return "本科及以上"
        5 -> return "研究生及以上"
        6 -> return "博士"
    }
    return null
}

/**
 * 婚姻情况
 */
fun getMaritalStatusStr(maritalStatus: Int?): String? {
    // Returns null for unknown codes, while getMaritalStatus below returns an empty string for the
    // same input.
    when (maritalStatus) {
        1 -> return "未婚"
        2 -> return "离异"
        3 -> return "丧偶"
        4 -> return "已婚"
    }
    return null
}

/**
 * 房屋情况
 */
fun getHouseStatusStr(hasHouse: Int?): String? {
    when (hasHouse) {
        1 -> return "已购房"
        2 -> return "未购房"
    }
    return null
}

/**
 * 房屋情况
 */
fun getHouseStatusStr2(hasHouse: Int?): String? {
    // Requirement wording used by getTagMemberDemand for the same codes as getHouseStatusStr.
    when (hasHouse) {
        1 -> return "要求购房"
        2 -> return "不要求购房"
    }
    return null
}

/**
 * 车辆情况
 */
fun getCarStatusStr(hasCar: Int?): String? {
    when (hasCar) {
        1 -> return "已购车"
        2 -> return "未购车"
    }
    return null
}

/**
 * 车辆情况
 */
fun getCarStatusStr2(hasCar: Int?): String? {
    // Requirement wording used by getTagMemberDemand for the same codes as getCarStatusStr.
    when (hasCar) {
        1 -> return "要求购车"
        2 -> return "不要求购车"
    }
    return null
}

/**
 * 是否为独生子女
 */
fun getOnlyChildStr(onlyChild: Int?): String? {
    when (onlyChild) {
        1 -> return "是独生子女"
        2 -> return "非独生子女"
    }
    return null
}

/**
 * 家庭结构
 */
fun getFamilyStructureStr(familyStructure: Int?): String? {
    when (familyStructure) {
        1 -> return "单亲"
        2 -> return "非单亲"
    }
    return null
}

/**
 * 有没有孩子
 */
fun gethasChildrenStr(hasChildren: Int?): String? {
    when (hasChildren) {
        1 -> return "有没有小孩：没有"
        2 -> return "有没有小孩：有且住一起"
        3 -> return "有没有小孩：有小孩偶尔一起"
        4 -> return "有没有小孩：有孩子不在身边"
    }
    return null
}

/**
 * Only code 1 has a label; every other code returns null.
 */
fun gethasChildrenStr2(hasChildren: Int?): String? {
    when (hasChildren) {
        1 -> return "没有小孩"
    }
    return null
}

/**
 * 是否想要孩子
 */
fun getWantChildrenStr(wantChildren: Int?): String? {
    // Codes 2 and 3 carry no question prefix, unlike codes 1 and 4.
    when (wantChildren) {
        1 -> return "是否想要孩子：视情况而定"
        2 -> return "想要孩子"
        3 -> return "不想要孩子"
        4 -> return "是否想要孩子：以后再说"
    }
    return null
}

/**
 * 是否吸烟
 */
fun getHasSmokeStr(hasSmoke: Int?): String? {
    when (hasSmoke) {
        1 -> return "不吸烟"
        2 -> return "吸烟"
    }
    return null
}

/**
 * 是否喝酒
 */
fun getHasDrinkStr(hasDrink: Int?): String? {
    when (hasDrink) {
        1 -> return "不饮酒"
        2 -> return "饮酒"
    }
    return null
}

/**
 * 合适结婚
 * marry_time=1,2,3,4,5 闪婚、一年内、两年内、三年内、时机成熟就结婚
 */
fun getMarryTimeStr(marryTime: Int?): String? {
    when (marryTime) {
        1 -> return "合适结婚:认同闪婚"
        2 -> return "合适结婚:一年内"
        3 -> return "合适结婚:两年内"
        4 -> return "合适结婚:三年内"
        5 -> return "合适结婚:时机成熟就结婚"
    }
    return null
}

/**
 * 职业
 */
fun getOccupation(occupation: Int?): String {
    // Returns an empty string, never null, for unknown codes; callers filter it out with
    // isNotEmpty.
    when (occupation) {
        1 -> return "公务员"
        2 -> return "企事业单位"
        3 -> return "私营业主"
        4 -> return "高级管理"
        5 -> return "仓储/物流/运输"
        6 -> return "生产/加工/制造"
        7 -> return "建筑/房地产"
        8 -> return "餐饮/旅游"
        9 -> return "销售/市场"
        10 -> return "公关/商务"
        11 -> return "医疗/美容/保健"
        12 -> return "金融/证券/投资/保险"
        13 -> return "教育/培训"
        14 -> return "计算机/互联网/IT"
        15 -> return "财会/审计"
        16 -> return "法律"
        17 -> return "在校学生"
        18 -> return "其他"
    }
    return ""
}

/**
 * 婚姻状况
 */
fun getMaritalStatus(maritalStatus: Int?): String {
    when (maritalStatus) {
        1 -> return "未婚"
        2 -> return "离异"
        3 -> return "丧偶"
        4 -> return "已婚"
    }
    return ""
}

/**
 * 求婚会员的卡片内容
 */
fun GuestEntity?.getTagBriefDetails(): MutableList<String> {
    // Tag order: work place, age, education, marital status, height, weight.
    val tags = mutableListOf<String>()
    // A null receiver leaves every value null, so the result is an empty list.
    val member = this?.member
    // Already reduced to the second comma segment by GuestEntity.addressName.
    val addressName = this?.addressName

    if (!addressName.isNullOrEmpty()) tags.add(addressName)

    //年龄
    this?.userAge?.let { tags.add("${it}岁") }

    //学历
    getEducationBackgroundStr(member?.educationBackground)?.let {
        if (it.isNotEmpty()) tags.add(it)
    }
    //婚姻状况
    getMaritalStatus(member?.maritalStatus)?.let {
        if (it.isNotEmpty()) tags.add(it)
    }
    //身高
    member?.height?.let {
        // Zero or negative heights are skipped; the weight check below works the same way.
        if (it > 0) tags.add("${it}cm")
    }
    //体重
    member?.weight?.let {
        if (it > 0) tags.add("${it}kg")
    }
    return tags
}

/**
 * 求婚会员的卡片内容
 */
fun MemberVO?.getTagBriefDetails(): MutableList<String> {
    // Wraps the member in a temporary row. Education, marital status, height and weight come only
    // from the member, and a null receiver gives an empty list.
    return GuestEntity(this).getTagBriefDetails()
}

/**
 * 会员的详细信息
 * 籍贯，家乡，民族，生日，身高，体重，职业 ，月收入，工作地址，教育背景，
 * 婚姻状况，房子，车子，独生子女，家庭结构，有没有小孩 ，未来要不要孩子，合适结婚，平时抽烟喝酒
 */
fun MemberVO?.getTagDetails(): List<String> {
    // A null receiver skips the whole block and returns an empty list.
    var tags = mutableListOf<String>()
    this?.let {
        //籍贯
        it.memberNativePlaceName?.let {
            if (it.isNotEmpty()) tags.add("籍贯:$it")
        }
        //家乡
        it.memberHometownName?.let {
            if (it.isNotEmpty()) tags.add("家乡:$it")
        }
        //民族
        it.nation?.let {
            if (it.isNotEmpty()) tags.add("民族:$it")
        }
        //出生年月
        it.birthday?.let {
            // Added as-is, with no label prefix.
            if (it.isNotEmpty()) tags.add(it)
        }
        //体重
        it.weight?.let {
            // The unit is written "KG" here, while getTagBriefDetails writes "kg".
            if (it > 0) tags.add("${it}KG")
        }
        //身高
        it.height?.let {
            if (it > 0) tags.add("${it}cm")
        }
        //职业
        getOccupation(it.occupation)?.let {
            if (it.isNotEmpty()) tags.add(it)
        }
        //月收入
        getMonthlyProfileStr(it.monthlyProfile)?.let { if (it.isNotEmpty()) tags.add(it) }
        //工作地址
        it.memberWorkAddressName?.let {
            // Commas become dashes, so "A,B" gives "工作地:A-B". The card's addressName keeps only
            // "B".
            if (it.isNotEmpty()) tags.add("工作地:${it.replace(",", "-")}")
        }
        //教育背景
        getEducationBackgroundStr(it.educationBackground)?.let {
            if (it.isNotEmpty()) tags.add(it)
        }
        //婚姻状况
        getMaritalStatusStr(it.maritalStatus)?.let { if (it.isNotEmpty()) tags.add(it) }
        //房子
        getHouseStatusStr(it.hasHouse)?.let { if (it.isNotEmpty()) tags.add(it) }
        //车子
        getCarStatusStr(it.hasCar)?.let { if (it.isNotEmpty()) tags.add(it) }
        //独生子女
        getOnlyChildStr(it.onlyChild)?.let { if (it.isNotEmpty()) tags.add(it) }
        //家庭结构
        getFamilyStructureStr(it.familyStructure)?.let { if (it.isNotEmpty()) tags.add(it) }
        //有没有小孩
        gethasChildrenStr(it.hasChildren)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否想要孩子
        getWantChildrenStr(it.wantChildren)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否抽烟
        getHasSmokeStr(it.hasSmoke)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否喝酒
        getHasDrinkStr(it.hasDrink)?.let { if (it.isNotEmpty()) tags.add(it) }

        //合适结婚
        getMarryTimeStr(it.marryTime)?.let { if (it.isNotEmpty()) tags.add(it) }
    }
    return tags
}

/**
 * 择偶要求
 */
fun getTagMemberDemand(memberDemandVO: MemberDemandVO?): MutableList<String> {
    // A null demand returns an empty list.
    var tags = mutableListOf<String>()
    memberDemandVO?.let {
        // 岁数区间
        val minAge = it.minAge ?: 0
        val maxAge = it.maxAge ?: 0
        // Both bounds must be positive. For example, minAge 25 with maxAge null adds no age tag at
        // all.
        if (minAge > 0 && maxAge > 0) tags.add("$minAge-${maxAge}岁")
        // 身高区间
        val minHeight = it.minHeight ?: 0
        val maxHeight = it.maxHeight ?: 0
        // Same rule as the age range: one missing or zero bound drops the height tag.
        if (minHeight > 0 && maxHeight > 0) tags.add("$minHeight-${maxHeight}cm以上")

        //籍贯
        it.demandNativePlaceName?.let {
            if (it.isNotEmpty()) tags.add("籍贯:${it.replace(",", "-")}")
        }
        //家乡
        it.demandHometownName?.let {
            if (it.isNotEmpty()) tags.add("家乡:${it.replace(",", "-")}")
        }
        //工作地址
        it.demandWorkAddressName?.let {
            if (it.isNotEmpty()) tags.add("工作地址:${it.replace(",", "-")}")
        }
        //月收入
        getMonthlyProfileStr2(it.monthlyProfile)?.let { if (it.isNotEmpty()) tags.add(it) }

        //婚姻状况
        getMaritalStatusStr(it.maritalStatus)?.let { if (it.isNotEmpty()) tags.add(it) }
        //教育背景
        getEducationBackgroundStr2(it.educationBackground)?.let { if (it.isNotEmpty()) tags.add(it) }
        //房子
        getHouseStatusStr2(it.hasHouse)?.let { if (it.isNotEmpty()) tags.add(it) }
        //车子
        getCarStatusStr2(it.hasCar)?.let { if (it.isNotEmpty()) tags.add(it) }

        //独生子女
        getOnlyChildStr(it.onlyChild)?.let { if (it.isNotEmpty()) tags.add(it) }
        //有没有小孩
        gethasChildrenStr(it.hasChildren)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否想要孩子
        getWantChildrenStr(it.wantChildren)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否抽烟
        getHasSmokeStr(it.hasSmoke)?.let { if (it.isNotEmpty()) tags.add(it) }

        //是否喝酒
        getHasDrinkStr(it.hasDrink)?.let { if (it.isNotEmpty()) tags.add(it) }

    }

    return tags
}
