/*
 * Carries one statement record as mutable, nullable properties: the amounts are Double, the ids
 * and dates are String, and delFlag and division are Int.
 */
package com.valdaren.api.entity

/**
 * Every property defaults to null, so an instance can be built with no arguments and filled in
 * later; the generated equals, hashCode and copy cover all fifteen properties.
 */
data class InviteStatementVO(
        var createUserId: String? = null,
        var memberIncome: Double? = null,
        var memberUserId: String? = null,
        var statementMonth: String? = null,
        var lastUpdateDate: String? = null,
        var lastUpdateUserId: String? = null,
        var userProfit: Double? = null,
        var kid: String? = null,
        var avatar: String? = null,
        var delFlag: Int? = null,
        var userId: String? = null,
        var userRegisterTime: String? = null,
        var division: Int? = null,
        var userNickName: String? = null,
        var createDate: String? = null
)
