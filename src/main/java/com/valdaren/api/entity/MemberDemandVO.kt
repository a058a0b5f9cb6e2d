/*
 * Holds a mutable record of a member's attributes as nullable fields, with paired min and max
 * bounds for age and height, integer-coded flags, and creator, updater and date fields kept as
 * plain strings.
 */
package com.valdaren.api.entity

/**
 * Every property defaults to null, so an instance can be built with no arguments and filled later;
 * the generated equals, hashCode and copy cover all 28 properties, including the date and user-id
 * fields.
 */
data class MemberDemandVO(
        var createUserId: String? = null,
        var monthlyProfile: Int? = null,
        var demandWorkAddressName: String? = null,
        var hasChildren: Int? = null,
        var lastUpdateDate: String? = null,
        var kid: String? = null,
        var delFlag: Int? = null,
        var hasSmoke: Int? = null,
        var minHeight: Int? = null,
        var maxHeight: Int? = null,
        var hasCar: Int? = null,
        var createDate: String? = null,
        var memberId: String? = null,
        var educationBackground: Int? = null,
        var hometown: String? = null,
        var lastUpdateUserId: String? = null,
        var userId: String? = null,
        var workAddress: String? = null,
        var maxAge: Int? = null,
        var minAge: Int? = null,
        var demandHometownName: String? = null,
        var hasHouse: Int? = null,
        var demandNativePlaceName: String? = null,
        var hasDrink: Int? = null,
        var nativePlace: String? = null,
        var onlyChild: Int? = null,
        var maritalStatus: Int? = null,
        var wantChildren: Int? = null
)
