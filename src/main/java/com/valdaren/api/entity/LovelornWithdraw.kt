/*
 * Holds withdrawal channel, amount, user ID and status, all defaulting to null.
 */
package com.valdaren.api.entity

data class LovelornWithdraw(
    /**
     * 提现渠道
     */
    var withdrawChannel: Int? = null,
    /**提现金额**/
    var amount: Double? = null,
    /**用户ID**/
    var createUserId: Long? = null,
    /**
     * 提现状态
     */
    var withdrawStatus: Int? = null
)
