package com.valdaren.api.entity

/**
 * The signature a web page needs for the WeChat JS SDK.
 */
data class WxJsapiSignature(
        var appId: String? = null,
        var timestamp: String? = null,
        var nonceStr: String? = null,
        var signature: String? = null
)
