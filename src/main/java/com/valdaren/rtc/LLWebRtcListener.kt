package com.valdaren.rtc

import com.alivc.rtc.AliRtcEngine
import com.valdaren.rtc.model.LLChartUserModel

import java.util.ArrayList

/**
 * 直播回调
 */
interface LLWebRtcListener {
    /**
     * 无流持续时间过长退出
     */
    fun noSessionExit(error : Int)

    /**
     * 加入频道成功回调
     */
    fun onJoinChannelSuccess()

    /**
     * 新的流增加或移除回调事件
     * @param chartUserModel 发生变化的流对应的模型
     * @param allChartUserList 当前在线的人流
     */
    fun notifyItemStreamChanged(chartUserModel: LLChartUserModel, allChartUserList:ArrayList<LLChartUserModel>)

    /**
     * 加入频道失败
     */
    fun onJoinChannelFail(result: Int)

    /**
     * 被踢回调
     */
    fun onGoOut()

    /**
     * 消息接收
     */
    fun onMediaExtensionMsgReceived(message: Int)

    /**
     * 直播结束
     */
    fun onChannelOff()

    /**
     * 开启推流接口调用后第一个视频包或音频包发出
     */
    fun onFirstPacketSent(callId : String, streamLabel : String, trackLabel : String, timeCost : Int)

    /**
     * 当出现错误时候，发出的回调，会有错误代码回调回来
     */
    fun onOtherError(error: Int)
    /**
     * 首帧出现的时候的回调
     */
    fun onFirstRemoteVideoFrameDrawn(uid: String)

    /**
     * 其他设备登录回调
     */
    fun onOtherDevicesLogin()

    /**
     * 网络质量回调
     * @param uid 对于上行网络，该参数为本地用户ID。对于下行网络，该参数为远端用户ID
     * @param upQuality  上行网络质量，参考 {@link AliRtcEngine.AliRtcNetworkQuality}
     * @param downQuality 下行网络质量，参考 {@link AliRtcEngine.AliRtcNetworkQuality}
     */
    fun onNetworkQualityChanged(uid: String, upQuality: AliRtcEngine.AliRtcNetworkQuality, downQuality: AliRtcEngine.AliRtcNetworkQuality)


}
