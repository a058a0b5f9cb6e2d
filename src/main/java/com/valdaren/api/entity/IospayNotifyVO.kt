/*
 * Groups payNo, receipt and transactionId as three nullable, mutable strings.
 */
package com.valdaren.api.entity

data class IospayNotifyVO(
        var payNo: String? = null,
        var receipt: String? = null,
        var transactionId: String? = null
)
