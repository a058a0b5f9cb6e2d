/*
 * Bundles a login result with third-party ids and a phone-binding flag.
 */
package com.valdaren.api.entity

data class ThirdLoginVO constructor(

        var loginVO: LoginVO? = null
        , var thirdId: String? = null
        , var openId: String? = null
        , var bindPhoneFlag: Boolean? = null


)
