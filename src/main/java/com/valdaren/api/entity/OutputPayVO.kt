/*
 * Carries a payment's number, amount, creation date and an untyped extra value; every field is
 * mutable and nullable.
 */
package com.valdaren.api.entity

data class OutputPayVO(
    var ext: Any? = null,
    var payNo: String? = null,
    var amount: Double? = null,
    var createDate: String? = null
)
