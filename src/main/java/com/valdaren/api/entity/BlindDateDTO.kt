package com.valdaren.api.entity

/**
 * 相亲信息
 */
data class BlindDateDTO(

        /** 主键  */
        var kid: String? = null,

        /** 用户手机号  */
        var userPhone: String? = null,

        /** 开始时间  */
        var startTime: String? = null,

        /** 对方ID  */
        var targetUserId: String? = null,

        /** 结束时间  */
        var endTime: String? = null,

        /** 对方手机号  */
        var targetUserPhone: String? = null

)
