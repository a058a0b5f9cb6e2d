/*
 * Pairs a third-party account id with a login phone number, both nullable.
 */
package com.valdaren.api.entity

data class PhoneCheckDTO(
    /**
     * 第三方账号id
     */
    var thirdId: String? = null,

    /**
     * 登陆手机号
     */
    var loginPhone: String? = null
)
