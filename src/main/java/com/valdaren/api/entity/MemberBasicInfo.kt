/*
 * Holds one member's profile as a single record whose properties are all nullable, mutable and
 * default to null. A caller can therefore build it with no arguments, set only the fields it has,
 * and leave the rest null.
 */
package com.valdaren.api.entity

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. Dates
 * stay plain strings with no parsing or format check. Most categorical fields are integer codes
 * whose meanings are not defined in this class. Only touristFlag and shelveFlag are Booleans.
 */
data class MemberBasicInfo(
        var birthday: String? = null,
        var reason: String? = null,
        var createUserId: String? = null,
        var monthlyProfile: Int? = null,
        var occupation: Int? = null,
        var gender: Int? = null,
        var nation: String? = null,
        var hasChildren: Int? = null,
        var lastUpdateDate: String? = null,
        var kid: String? = null,
        var marryTime: Int? = null,
        var touristFlag: Boolean? = null,
        var verifyTime: String? = null,
        var delFlag: Int? = null,
        var hasSmoke: Int? = null,
        var userCode: String? = null,
        var monologue: String? = null,
        var verifyId: String? = null,
        var verifyStatus: Int? = null,
        var contactIdentity: Int? = null,
        var hasCar: Int? = null,
        var createDate: String? = null,
        var height: Int? = null,
        var educationBackground: Int? = null,
        var hometown: String? = null,
        var lastUpdateUserId: String? = null,
        var nickName: String? = null,
        var photo: String? = null,
        var weight: Int? = null,
        var avatar: String? = null,
        var userId: String? = null,
        var workAddress: String? = null,
        var familyStructure: Int? = null,
        var shelveDate: String? = null,
        var hasHouse: Int? = null,
        var shelveFlag: Boolean? = null,
        var hasDrink: Int? = null,
        var nativePlace: String? = null,
        var onlyChild: Int? = null,
        var maritalStatus: Int? = null,
        var wantChildren: Int? = null
)
