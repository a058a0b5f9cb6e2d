package com.valdaren.api.entity

import java.io.Serializable

/**
 *直播活动信息
 */
data class LiveActivityInfo(
    var streamUrl: String ? = null, /*拉流地址*/
    var mpuTaskId: String ? = null, /*录制任务id  后台录制使用*/
    var videoDuration: String ? = null, /*视频时长*/
    var appointmentStartTime: String ? = null, /*直播开播时间*/
    var kid: String ? = null, /*用户id*/
    var bespeakId: String ? = null, /*预约ID*/
    var boardUrl: String ? = null, /*推流地址*/
    var appointmentEndTime: String ? = null, /*直播结束时间*/
    var toUserId: String? = null,/*目标用户ID*/
    var userId: String? = null, /*邀请/被邀请人ID*/
    var liveStatus: Int? = null,/*0申请直播,1拒绝直播或退出互动,2同意直播,3进入互动,4结束互动并退出*/
    var createDate: String? = null/*创建时间*/
): Serializable
