package com.valdaren.rtc

import com.valdaren.rtc.model.LLChartUserModel
import com.valdaren.rtc.model.LiveParamModel

import java.util.ArrayList

import org.webrtc.sdk.SophonSurfaceView

/**
 * 音视频直播接口
 */
interface ILLWebRtc {
    /**
     *初始化&&加入聊天室
     */
    fun  joinChannel(liveParamModel: LiveParamModel, autoPub : Boolean = true)
    /**
     * 本地流生产
     */
    fun localPublish()
    /**
     * 开启本地预览
     * @return 本地预览的视图
     */
    fun startLocalPreview() : SophonSurfaceView
    /**
     * 关闭本地预览
     */
    fun stopLocalPreview(userId :String)
    /**
     * 切换摄像头
     */
    fun switchCamera():Boolean
    /**
     * 消息发送
     */
    fun sendMediaExtensionMsg(msg: Long)
    /**
     * 获取当前聊天室的所有流
     */
    fun getAllStream():ArrayList<LLChartUserModel>
    /**
     * 美颜
     */
    fun startBeautify()
    /**
     * 取消美颜
     */
    fun stopBeautify()
    /**
     * 退出聊天室
     */
    fun leaveChannel()
    /**
     * 销毁
     */
    fun destroy()
    /**
     * 音视频相关回调
     */
    fun setListener(listener: LLWebRtcListener)
}
