/*
 * Holds one mutable record of nullable fields: integer codes, lower and upper bounds for age and
 * height, and text fields, with dates stored as plain strings.
 */
package com.valdaren.api.entity

/**
 * Every property defaults to null, so the class can be built with no arguments and filled by
 * setters. Nothing checks that minAge is at most maxAge or that minHeight is at most maxHeight.
 */
data class MemberDemand(
        var  createUserId: String? = null,
        var  monthlyProfile: Int? = null,
        var  hasChildren: Int? = null,
        var  lastUpdateDate: String? = null,
        var  kid: String? = null,
        var  delFlag: Int? = null,
        var  hasSmoke: Int? = null,
        var  minHeight: Int? = null,
        var  maxHeight: Int? = null,
        var  hasCar: Int? = null,
        var  createDate: String? = null,
        var  memberId: String? = null,
        var  educationBackground: Int? = null,
        var  hometown: String? = null,
        var  lastUpdateUserId: String? = null,
        var  userId: String? = null,
        var  workAddress: String? = null,
        var  maxAge: Int? = null,
        var  minAge: Int? = null,
        var  hasHouse: Int? = null,
        var  hasDrink: Int? = null,
        var  nativePlace: String? = null,
        var  onlyChild: Int? = null,
        var  maritalStatus: Int? = null,
        var  wantChildren: Int? = null
)
