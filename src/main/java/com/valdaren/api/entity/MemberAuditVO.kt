/*
 * Carries audit results for a member profile: a verify status and reason for photo, avatar,
 * nickname and monologue, plus paired count and total-count numbers for nickname, work address and
 * height.
 */
package com.valdaren.api.entity

/**
 * Every property is nullable and defaults to null, so unset results stay null rather than zero. As
 * a data class, equals, hashCode, copy and toString cover all fourteen properties.
 */
data class MemberAuditVO(

        /**
         * 图片vo原因
         */
        var photoReason: String? = null,
        var nickNameTotalNum: Int? = null,
        var nickNameNum: Int? = null,
        /**
         * 图片vo校验状态
         */
        var photoVerifyStatus: Int? = null,
        /**
         * avatar原因
         */
        var avatarReason: String? = null,
        /**
         * 昵称校验状态
         */
        var nickNameVerifyStatus: Int? = null,
        /**
         * 昵称原因
         */
        var nickNameReason: String? = null,
        /**
         * 独白校验状态
         */
        var monologueVerifyStatus: Int? = null,
        /**
         * avatar校验状态
         */
        var avatarVerifyStatus: Int? = null,
        var workAddressNum: Int? = null,
        /**
         * 独白原因
         */
        var monologueReason: String? = null,
        var heightNum: Int? = null,
        var workAddressTotalNum: Int? = null,
        var heightTotalNum: Int? = null )
