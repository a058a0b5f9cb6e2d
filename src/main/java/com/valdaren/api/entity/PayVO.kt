/*
 * Carries a payment number and payment password, each nullable and null by default.
 */
package com.valdaren.api.entity

data class PayVO(
    var payNo: String? = null,
    var payPassword: String? = null
)
