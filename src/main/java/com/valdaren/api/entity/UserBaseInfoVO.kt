/*
 * Holds a user's profile, account status and audit data as one mutable record. Every property is
 * nullable, so a partly filled record is valid and callers must null-check each field. Dates stay
 * as plain strings and flags as raw Int codes, with no parsing or validation here.
 */
package com.valdaren.api.entity

/**
 * Every parameter has a default, so `UserBaseInfoVO()` works and the JVM also gets a no-argument
 * constructor. `copy()` is shallow, so a copy shares the same `roles` list as the original.
 */
data class UserBaseInfoVO(
    var commissionRate: Double? = null,
    var createUserId: String? = null,
    var userImg: String? = null,
    var userStatus: Int? = null,
    var contractPhotoUrl: String? = null,
    var cityCode: String? = null,
    var idCard: String? = null,
    var lastUpdateDate: String? = null,
    var kid: String? = null,
    var roles: MutableList<UserRole>? = null,
    var operatorPhone: String? = null,
    var touristFlag: Int? = null,
    var delFlag: Int? = null,
    var myInviteCode: String? = null,
    var userAge: Int? = null,
    var operationDirector: String? = null,
    var constellation: String? = null,
    var livingPlace: String? = null,
    var registrationId: String? = null,
    var userNickName: String? = null,
    var createDate: String? = null,
    var userBirthday: String? = null,
    var userSignature: String? = null,
    var hometown: String? = null,
    var lastUpdateUserId: String? = null,
    var userQr: String? = null,
    var demandStatus: Int? = null,
    var userDesc: String? = null,
    var userExt: String? = null,
    var userName: String? = null,
    var userId: String? = null,
    var activityChannelCode: String? = null,
    var appChannel: String? = null,
    var userBgImg: String? = null,
    var userGenders: Int? = null,
    var vestFlag: Int? = null
)
