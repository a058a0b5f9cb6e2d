/*
 * Carries a member's reviewable profile content, with a review status and reason for each item,
 * plus record bookkeeping fields.
 */
package com.valdaren.api.entity

/**
 * All properties are nullable vars that default to null, so an empty instance is valid; photo,
 * avatar, nickName and monologue each pair with an Int status and a String reason, and since
 * equals and hashCode cover every var, changing a hashed instance breaks lookups.
 */
data class MemberAudit(var photoReason: String? = null,
                       var createUserId: String? = null,
                       var workAddressFlag: Boolean? = null,
                       var lastUpdateDate: String? = null,
                       var lastUpdateUserId: String? = null,
                       var nickName: String? = null,
                       var kid: String? = null,
                       var photo: String? = null,
                       var avatar: String? = null,
                       var delFlag: Int? = null,
                       var photoVerifyStatus: Int? = null,
                       var userId: String? = null,
                       var avatarReason: String? = null,
                       var nickNameVerifyStatus: Int? = null,
                       var nickNameReason: String? = null,
                       var monologueVerifyStatus: Int? = null,
                       var monologue: String? = null,
                       var avatarVerifyStatus: Int? = null,
                       var monologueReason: String? = null,
                       var heightFlag: Boolean? = null,
                       var createDate: String? = null)
