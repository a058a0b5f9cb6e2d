/*
 * Holds a member's basic profile as one flat record of mutable, nullable fields, so a profile can
 * be partly filled and sent or received as is; the code performs no validation or conversion of
 * these values.
 */
package com.valdaren.api.entity

/**
 * Every property defaults to null, so an empty instance is valid and unset fields stay null.
 * Equality, hashCode and copy cover all fields.
 */
data class MemberBasicInfoDTO(
    var birthday: String? = null,
    var monthlyProfile: Int? = null,
    var occupation: Int? = null,
    var gender: Int? = null,
    var nation: String? = null,
    var hasChildren: Int? = null,
    var marryTime: Int? = null,
    var hasSmoke: Int? = null,
    var monologue: String? = null,
    var contactIdentity: Int? = null,
    var hasCar: Int? = null,
    var height: Int? = null,
    var educationBackground: Int? = null,
    var hometown: String? = null,
    var nickName: String? = null,
    var photo: String? = null,
    var weight: Int? = null,
    var avatar: String? = null,
    var userId: String? = null,
    var workAddress: String? = null,
    var familyStructure: Int? = null,
    var hasHouse: Int? = null,
    var hasDrink: Int? = null,
    var nativePlace: String? = null,
    var onlyChild: Int? = null,
    var maritalStatus: Int? = null,
    var wantChildren: Int? = null
)
