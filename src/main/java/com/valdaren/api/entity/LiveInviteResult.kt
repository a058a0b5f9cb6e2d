package com.valdaren.api.entity

import java.io.Serializable

/**
 * 邀请互动返回
 */
data class LiveInviteResult(
    var toUser: UserResult? = null, /*被邀请方*/
    var fromUser: UserResult? = null, /*邀请方*/
    var activityInfo: LiveActivityInfo? = null /*内容 主要存状态*/
): Serializable
