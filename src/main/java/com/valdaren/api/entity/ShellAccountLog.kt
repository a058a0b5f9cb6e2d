/*
 * Holds one record of a shell account movement: the amount and balance, the business type and id,
 * the acting user and role, and timestamps kept as plain strings rather than parsed dates.
 */
package com.valdaren.api.entity

/**
 * Every property is nullable and defaults to null, so a call with no arguments builds an empty
 * record.
 */
data class ShellAccountLog constructor(

        var amount: Double? = null
        , var createUserId: String? = null
        , var bizDesc: String? = null
        , var bizType: Int? = null
        , var lastUpdateDate: String? = null
        , var lastUpdateUserId: String? = null
        , var kid: String? = null
        , var extInfos: String? = null
        , var delFlag: Int? = null
        , var roleType: Int? = null
        , var transactionTime: String? = null
        , var shellAccountId: String? = null
        , var userId: String? = null
        , var actionType: Int? = null
        , var recordTime: String? = null
        , var balance: Double? = null
        , var bizId: String? = null
        , var createDate: String? = null


)
