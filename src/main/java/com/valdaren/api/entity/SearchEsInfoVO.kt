/*
 * Holds one user's profile and activity figures as a flat, mutable record whose only behavior is
 * what Kotlin generates for a data class. Profile attributes such as gender, height or marital
 * status are coded as Int?, while the counters, including the figures for 3, 7, 15 and 30 day
 * windows, are carried as String?, so callers must parse them before doing arithmetic or numeric
 * sorting. Location fields come in pairs, a base field and one with a Name suffix, and nothing
 * here keeps the two consistent. Dates stay as unparsed strings, and no field depends on another,
 * so no call order is needed.
 */
package com.valdaren.api.entity

/**
 * Every constructor parameter defaults to null, so the class can be built with no arguments and
 * filled in through setters. Any property left unset stays null rather than zero or empty, and
 * readers must treat null as not supplied. The generated equals, hashCode, toString and copy cover
 * every property listed here. Two records with the same userId but one differing counter are
 * therefore unequal, and toString also prints userPhone. Because the properties are var, changing
 * any of them while the object is a hash map key or set element changes its hashCode, and lookups
 * for that entry can fail.
 */
data class SearchEsInfoVO(
        /**
         * 职业
         */
        var occupation: Int? = null,
        /**
         * 最近30天购买
         */
        var buyCountBy30: String? = null,
        /**
         * 最近30天被遇见并且遗漏数
         */
        var meetLostCountBy30: String? = null,
        /**
         * 有无小孩
         */
        var hasChildren: Int? = null,
        /**
         * 用户手机号码
         */
        var userPhone: String? = null,
        /**
         * 最近30天被遇见并且放弃数
         */
        var meetExitCountBy30: String? = null,
        /**
         * 被喜欢记数
         */
        var likeCount: String? = null,
        /**
         * 独白
         */
        var monologue: String? = null,
        /**
         * 最近3天遇见记数
         */
        var meetCountBy3: String? = null,
        /**
         * 用户身高
         */
        var height: Int? = null,
        /**
         * 最近7天遇见记数
         */
        var meetCountBy7: String? = null,
        /**
         * 学历
         */
        var educationBackground: Int? = null,
        /**
         * 最近3天被遇见并且放弃数
         */
        var meetExitCountBy3: String? = null,
        /**
         * 最近15天被喜欢记数
         */
        var likeCountBy15: String? = null,
        /**
         * 籍贯
         */
        var hometownName: String? = null,
        /**
         * 最近7天被遇见并且放弃数
         */
        var meetExitCountBy7: String? = null,
        /**
         * 用户昵称
         */
        var nickName: String? = null,
        /**
         * 体重
         */
        var weight: Int? = null,
        /**
         * 遇见数
         */
        var meetCount: String? = null,
        /**
         * 工作地址代码
         */
        var workAddress: String? = null,
        /**
         * 放弃数
         */
        var meetExitCount: String? = null,
        /**
         * 家庭情况
         */
        var familyStructure: Int? = null,
        /**
         * 有无房产
         */
        var hasHouse: Int? = null,
        /**
         * 自属红娘Id
         */
        var ownMatchmakerId: String? = null,
        /**
         * 是否上牌
         */
        var shelveFlag: Boolean? = null,
        /**
         * 户籍地
         */
        var nativePlace: String? = null,
        /**
         * 独生子女
         */
        var onlyChild: Int? = null,
        /**
         * 最近15天购买
         */
        var buyCountBy15: String? = null,
        /**
         * 婚姻状态
         */
        var maritalStatus: Int? = null,
        /**
         * 最近15天遇见记数
         */
        var meetCountBy15: String? = null,
        /**
         * 想要生几个小孩
         */
        var wantChildren: Int? = null,
        /**
         * 出生日期
         */
        var birthday: String? = null,
        /**
         * 最近30天遇见记数
         */
        var meetCountBy30: String? = null,
        /**
         * 月收入
         */
        var monthlyProfile: Int? = null,
        /**
         * 最近15天被遇见并且遗漏数
         */
        var meetLostCountBy15: String? = null,
        /**
         * 最近7天被遇见并且遗漏数
         */
        var meetLostCountBy7: String? = null,
        /**
         * 性别
         */
        var gender: Int? = null,
        /**
         * 小孩
         */
        var kid: String? = null,
        /**
         * 最近3天被遇见并且遗漏数
         */
        var meetLostCountBy3: String? = null,
        /**
         * 有无抽烟
         */
        var hasSmoke: Int? = null,
        /**
         * 是否认证通过
         */
        var verifyStatus: Int? = null,
        /**
         * 喜欢状态
         */
        var likeStatus: Int? = null,
        /**
         * 被浏览记数
         */
        var viewCount: String? = null,
        /**
         * 遗漏数
         */
        var meetLostCount: String? = null,
        /**
         * 有无车子
         */
        var hasCar: Int? = null,
        /**
         * 工作地址
         */
        var workAddressName: String? = null,
        /**
         * 创建时间
         */
        var createDate: String? = null,
        /**
         * 购买数
         */
        var buyCount: String? = null,
        /**
         * 籍贯代码
         */
        var hometown: String? = null,
        /**
         * 户籍地
         */
        var nativePlaceName: String? = null,
        /**
         * 形像照
         */
        var photo: String? = null,
        /**
         * 用户头像
         */
        var avatar: String? = null,
        /**
         * 用户Id
         */
        var userId: String? = null,
        /**
         * 最近3天购买
         */
        var buyCountBy3: String? = null,
        /**
         * 最近15天被遇见并且放弃数
         */
        var meetExitCountBy15: String? = null,
        /**
         * 最近7天购买
         */
        var buyCountBy7: String? = null,
        /**
         * 最近7天被喜欢记数
         */
        var likeCountBy7: String? = null,
        /**
         * 上牌时间
         */
        var shelveDate: String? = null,
        /**
         * 有无喝酒
         */
        var hasDrink: Int? = null,
        /**
         * 最近3天被喜欢记数
         */
        var likeCountBy3: String? = null,
        /**
         * 最近30天被喜欢记数
         */
        var likeCountBy30: String? = null,
        /**
         * 年龄
         */
        var age: Int? = null
)
