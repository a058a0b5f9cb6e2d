package com.valdaren.api.entity

/**
 * 直播实体返回参数
 */
data class LiveActivityResult(
    var userToken: TokenResult? = null,/*token信息*/
    var hostUser: UserResult? = null,/*自己用户信息*/
    var guestUser: UserResult? = null,/*客户信息*/
    var activityInfo: LiveActivityInfo? = null/*活动信息*/
)
