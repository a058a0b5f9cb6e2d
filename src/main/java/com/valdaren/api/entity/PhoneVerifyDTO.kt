/*
 * Carries a verification code and its service code, plus the third-party account id and user
 * phone, all nullable.
 */
package com.valdaren.api.entity

data class PhoneVerifyDTO(

    /**
     * 验证的验证码
     */
    var veriCode: String? = null,

    /**
     * 验证码验证的服务码
     */
    var serviceCode: Int? = null,

    /**
     * 第三方账号id
     */
    var thirdId: String? = null,

    /**
     * 用户手机号
     */
    var userPhone: String? = null

)
