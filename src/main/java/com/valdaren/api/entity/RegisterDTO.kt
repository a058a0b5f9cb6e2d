/*
 * Gathers registration input (phone, password, verification code and service code, profile
 * details, invite and channel codes), with every field nullable and null by default.
 */
package com.valdaren.api.entity

data class RegisterDTO(

    var userImg:String? = null,
    var veriCode:String? = null,
    var userPhone:String? = null,
    var userPwd:String? = null,
    var verifyServiceCode: Int? = null,
    var userExt: String? = null,
    var userName: String? = null,
    var activityChannelCode:String? = null,
    var inviteUserId:String? = null,
    var livingPlace:String? = null,
    var userChannel:String? = null,
    var userNickName:String? = null,
    var userRegInviterCode:String? = null,
    var userGenders:Int? = null,
    var userBirthday:String? = null
)
