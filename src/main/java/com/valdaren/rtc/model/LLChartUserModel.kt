package com.valdaren.rtc.model

import org.webrtc.sdk.SophonSurfaceView

/**
 * 直播间人流数据模型
 */
data class LLChartUserModel (
        //用户ID
        var userId:String = "",
        //用户昵称
        var nikeName:String = "",
        //SurfaceView表面视图
        var sophonSurfaceView: SophonSurfaceView? = null,
        //是否是自己
        var isLocal:Boolean = false
)
