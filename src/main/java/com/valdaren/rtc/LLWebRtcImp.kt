/*
 * Wraps the Alibaba Cloud RTC engine behind ILLWebRtc: joining and leaving a channel, local
 * preview with beauty effects, publishing, switching cameras and exchanging 8-byte media extension
 * messages. The engine is built lazily on first use and registers two callback objects, whose
 * events are reposted to the UI thread and forwarded to the single LLWebRtcListener. Remote users
 * are tracked in userIdList and userIdToMap; SDK callbacks update them on the UI thread through
 * updateStream and removeData, and each change sends the full list to the listener. A typical call
 * order is setListener, joinChannel, startLocalPreview, localPublish, then leaveChannel or
 * destroy.
 */
package com.valdaren.rtc

import android.content.Context
import android.graphics.PixelFormat
import android.text.TextUtils
import android.util.Log
import com.alivc.rtc.AliRtcAuthInfo
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import com.alivc.rtc.AliRtcRemoteUserInfo
import com.valdaren.rtc.model.LLChartUserModel
import com.valdaren.rtc.model.LiveParamModel
import java.nio.ByteBuffer
import org.json.JSONObject
import org.webrtc.ali.ThreadUtils
import org.webrtc.sdk.SophonSurfaceView

class LLWebRtcImp(private val context: Context) : ILLWebRtc {

    companion object {
        /**
         * The video profile is applied to the camera track when the engine is created; the render
         * mode is used for the local preview canvas and for every remote canvas built by
         * createCanvasIfNull.
         */
        private val LL_ALI_RTC_VIDEO_PROFILE =
            AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_360_640P_30
        private val LL_ALI_RTC_RENDER_MODE = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
        private val TAG = "LLWebRTC"
    }


    /**
     * Nullable so callbacks that arrive before setListener is called are dropped silently.
     */
    internal var mLLWebRtcListener: LLWebRtcListener? = null

    /** Set once the channel is left (destroy leaves it too), so a pending publish stops retrying. */
    private var mLeft = false


    /**
     * Built on first access, after construction has finished, so mRtcEngineEventListener and
     * mSolneRelNotify, which are declared further down, are already initialized when they are
     * registered here. Lazy values are not reset, so calls made after destroy still get this same
     * instance.
     */
    private val mSolneRel: AliRtcEngine by lazy {
        Log.d(TAG, "阿里RTC SDK Version:" + AliRtcEngine.getSdkVersion())
        val videoPreprocess = JSONObject()
        // This JSON object is filled but not passed to the engine in this block.
        videoPreprocess.put("user_specified_video_preprocess", "TRUE")
        val engine = AliRtcEngine.getInstance(context.applicationContext)
        engine.setVideoProfile(
            LL_ALI_RTC_VIDEO_PROFILE,
            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
        engine.setRtcEngineEventListener(mRtcEngineEventListener)
        engine.setRtcEngineNotify(mSolneRelNotify)
        engine
    }






    /**
     * Holds the ids of remote users that currently have a view; removeData checks it to decide
     * whether a user is known at all.
     */
    private val userIdList: MutableList<String> = ArrayList()
    /**
     * Insertion-ordered, so getAllStream and notifyItemChanged list users in the order they were
     * first added. The stored models are reused and mutated in place by createDataIfNull.
     */
    private val userIdToMap: MutableMap<String, LLChartUserModel> = LinkedHashMap()


    override fun setListener(listener: LLWebRtcListener) {
        this.mLLWebRtcListener = listener
    }

    /**
     * The auto publish/subscribe mode is set before joining. Clearing mLeft here re-enables the
     * publish retry loop after an earlier leave.
     */
    override fun joinChannel(liveParamModel: LiveParamModel, autoPub: Boolean) {
        mSolneRel.setAutoPublishSubscribe(autoPub, true)
        mLeft = false
        val authInfo = AliRtcAuthInfo()
        authInfo.appid = liveParamModel.appId
        authInfo.nonce = liveParamModel.nonce
        authInfo.timestamp = liveParamModel.timestamp
        authInfo.userId = liveParamModel.userId
        authInfo.gslb = liveParamModel.gslb
        authInfo.token = liveParamModel.token
        authInfo.conferenceId = liveParamModel.conferenceId
        Log.d(TAG, "====> conferenceId:${authInfo.conferenceId} userId:${authInfo.userId}")
        // The join result arrives asynchronously in onJoinChannelResult, not as a return value.
        mSolneRel.joinChannel(authInfo, liveParamModel.nikeName)
    }

    override fun localPublish() {
        publish()
    }

    private fun publish() {
        Log.d(TAG, "开始推送自己的流 isInCall " + mSolneRel.isInCall())
        // Audio and camera publishing are both enabled before publish() so the stream carries both
        // tracks.
        if (mSolneRel.isInCall) {
            mSolneRel.configLocalAudioPublish(true)
            mSolneRel.configLocalCameraPublish(true)
            mSolneRel.publish()
        } else {
            // If the channel is not joined yet, this re-posts itself to the UI thread every 2000
            // ms until isInCall is true, or until the channel is left.
            if (!mLeft) ThreadUtils.postOnUiThread({ publish() }, 2000)
        }
    }

    override fun leaveChannel() {
        // Set first so that a publish retry already queued on the UI thread stops instead of
        // rescheduling itself.
        mLeft = true
        mSolneRel.apply {
            stopPreview()
            this@LLWebRtcImp.stopBeautify()
            leaveChannel()
        }
    }

    /**
     * The notify and event listeners are detached before leaving, so callbacks that the leave
     * itself produces are not forwarded to the app. leaveChannel then sets mLeft before the engine
     * is destroyed.
     */
    override fun destroy() {
        Log.d(TAG, "开始销毁直播引擎--------》")
        mSolneRel.setRtcEngineNotify(null)
        mSolneRel.setRtcEngineEventListener(null)
        leaveChannel()
        mSolneRel.destroy()
        Log.d(TAG, "直播引擎销毁完毕--------》")
    }

    /**
     * The view is made translucent and placed on top of the window and other media surfaces so the
     * local preview overlays remote views, which createCanvasIfNull builds with both flags off.
     */
    override fun startLocalPreview(): SophonSurfaceView {
        val sophonSurfaceView = SophonSurfaceView(context)
        sophonSurfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        sophonSurfaceView.setZOrderOnTop(true)
        sophonSurfaceView.setZOrderMediaOverlay(true)
        sophonSurfaceView.keepScreenOn = true
        val previewVideoCanvas = AliRtcEngine.AliVideoCanvas()
        previewVideoCanvas.view = sophonSurfaceView
        previewVideoCanvas.renderMode = LL_ALI_RTC_RENDER_MODE

        mSolneRel.setLocalViewConfig(
            previewVideoCanvas,
            AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
        // 打开自带的美颜功能
        startBeautify()
        // A failed startPreview is only logged; the view is still returned, and it may show
        // nothing.
        try {
            mSolneRel.startPreview()
        } catch (e: Exception) {
            Log.e(TAG, "LLRTC 开启本地预览发生了异常：" + e.message)
        }
        return previewVideoCanvas.view
    }

    /**
     * removeData sits inside the try, so if stopPreview throws, the user's entry stays in the list
     * and map.
     */
    override fun stopLocalPreview(userId: String) {
        stopBeautify()
        try {
            mSolneRel.stopPreview()
            //本地预览结束后移除 array 和 map 中的数据
            removeData(userId)
        } catch (e: Exception) {
            Log.e(TAG, "LLRTC 停止本地预览发生了异常")
        }
    }



    override fun startBeautify() {
        val beautyConfig = AliRtcEngine.AliRtcBeautyConfig()
        // Both levels are float intensities passed straight to the SDK beauty config.
        beautyConfig.smoothnessLevel = 0.8f
        beautyConfig.whiteningLevel = 0.5f
        mSolneRel.setBeautyEffect(true, beautyConfig)
    }

    override fun stopBeautify() {

    }

    override fun switchCamera(): Boolean {
        // The SDK reports success as 0; any other return value becomes false.
        return 0 == mSolneRel.switchCamera()
    }


    /**
     * The user model gets id and display name only; when the user is new and the model carries no
     * view, updateStream routes it to removeData, so the user only shows up once
     * updateRemoteDisplay attaches a view.
     */
    internal fun addRemoteUser(uId: String) {
        ThreadUtils.runOnUiThread {
            val remoteUserInfo = mSolneRel.getUserInfo(uId)
            remoteUserInfo?.let {
                updateStream(convertRemoteUserToUserData(remoteUserInfo), true)
            }
        }
    }

    internal fun removeRemoteUser(uId: String) {
        ThreadUtils.runOnUiThread {
            removeData(uId)
        }
    }

    private val mRtcEngineEventListener: AliRtcEngineEventListener =
        object : AliRtcEngineEventListener() {

            override fun onJoinChannelResult(result: Int) {
                super.onJoinChannelResult(result)
                Log.d(TAG, "加入房间的回调result:$result")
                ThreadUtils.runOnUiThread {
                    // Result 0 means success; any other value is passed through to
                    // onJoinChannelFail unchanged.
                    if (result == 0) {
                        mLLWebRtcListener?.onJoinChannelSuccess()
                    } else {
                        mLLWebRtcListener?.onJoinChannelFail(result)
                    }
                }
            }

            override fun onSubscribeChangedNotify(
                uid: String,
                audioTrack: AliRtcEngine.AliRtcAudioTrack,
                videoTrack: AliRtcEngine.AliRtcVideoTrack
            ) {
                super.onSubscribeChangedNotify(uid, audioTrack, videoTrack)
                Log.d(TAG, "onSubscribeChangedNotify  uid:$uid")
            }


            override fun onOccurError(error: Int) {
                super.onOccurError(error)
                ThreadUtils.runOnUiThread {
                    // These two error codes go to noSessionExit; every other code goes to
                    // onOtherError.
                    if (error == 16908812 || error == 33620229) {
                        mLLWebRtcListener?.noSessionExit(error)
                    } else {
                        mLLWebRtcListener?.onOtherError(error)
                    }
                }
            }

            override fun onNetworkQualityChanged(
                uid: String?,
                upQuality: AliRtcEngine.AliRtcNetworkQuality?,
                downQuality: AliRtcEngine.AliRtcNetworkQuality?
            ) {
                super.onNetworkQualityChanged(uid, upQuality, downQuality)
                Log.d(TAG, "uid:" + uid + " upQuality:" + upQuality?.name + " downQuality:" + downQuality?.name)
                // Events with any null argument are logged above but not forwarded, since the
                // listener takes non-null values.
                if (uid == null || upQuality == null || downQuality == null) {
                    return
                }
                ThreadUtils.runOnUiThread {
                    mLLWebRtcListener?.onNetworkQualityChanged(uid,upQuality,downQuality)
                }
            }
        }



    private val mSolneRelNotify: AliRtcEngineNotify = object : AliRtcEngineNotify() {

        /**
         * 远端用户上线通知 用该回调方法保存在名单
         * @param uid 用户id
         */
        override fun onRemoteUserOnLineNotify(uid: String) {
            super.onRemoteUserOnLineNotify(uid)
            Log.d(TAG, "LLRTC onRemoteUserOnLineNotify uid:" + uid + "   ")
            addRemoteUser(uid)
        }

        /**
         * 远端用户下线通知
         * @param uid 用户id
         */
        override fun onRemoteUserOffLineNotify(uid: String) {
            super.onRemoteUserOffLineNotify(uid)
            Log.d(TAG, "LLRTC onRemoteUserOffLineNotify uid:" + uid + " ")
            removeRemoteUser(uid)
        }



        override fun onRemoteTrackAvailableNotify(
            uid: String,
            audioTrack: AliRtcEngine.AliRtcAudioTrack,
            videoTrack: AliRtcEngine.AliRtcVideoTrack
        ) {
            super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack)
            Log.d(TAG, "LLRTC onRemoteTrackAvailableNotify uid:" + uid)
            updateRemoteDisplay(uid, audioTrack, videoTrack)
        }


        /**
         * 本地网络发送的信息包 回调
         * @param userId
         * @param streamLabel
         * @param trackLabel
         * @param timeCost 延迟事件
         */
        override fun onFirstPacketSent(
            userId: String,
            streamLabel: String,
            trackLabel: String,
            timeCost: Int
        ) {
            super.onFirstPacketSent(userId, streamLabel, trackLabel, timeCost)
            Log.d(
                TAG,
                "LLRTC userId:" + userId + " streamLabel:" + streamLabel + " trackLabel:" + trackLabel + " timeCost:" + timeCost
            )
            ThreadUtils.runOnUiThread {
                mLLWebRtcListener?.onFirstPacketSent(userId, streamLabel, trackLabel, timeCost)
            }

        }

        /**
         * 远端第一帧的接收
         * @param userId
         * @param streamLabel
         * @param trackLabel
         * @param timeCost
         */
        override fun onFirstFramereceived(
            userId: String?,
            streamLabel: String?,
            trackLabel: String?,
            timeCost: Int
        ) {
            super.onFirstFramereceived(userId, streamLabel, trackLabel, timeCost)
            Log.d(
                TAG,
                "LLRTC onFirstFramereceived  userId:" + userId + " streamLabel:" + streamLabel + " trackLabel:" + trackLabel + " timeCost:" + timeCost
            )
        }

        /**
         * 远端第一个数据包的接收
         * @param userId
         * @param streamLabel
         * @param trackLabel
         * @param timeCost
         */
        override fun onFirstPacketReceived(
            userId: String?,
            streamLabel: String?,
            trackLabel: String?,
            timeCost: Int
        ) {
            super.onFirstPacketReceived(userId, streamLabel, trackLabel, timeCost)
            Log.d(
                TAG,
                "LLRTC onFirstPacketReceived  userId:" + userId + " streamLabel:" + streamLabel + " trackLabel:" + trackLabel + " timeCost:" + timeCost
            )
        }

        /**
         * 远端第一帧预览回调
         * @param uid
         * @param videoTrack
         */
        override fun onFirstRemoteVideoFrameDrawn(uid: String, videoTrack: AliRtcEngine.AliRtcVideoTrack?) {
            super.onFirstRemoteVideoFrameDrawn(uid, videoTrack)
            ThreadUtils.runOnUiThread {
                mLLWebRtcListener?.onFirstRemoteVideoFrameDrawn(uid)
            }
        }

        /**
         * 接收媒体扩展消息
         * @param uid
         * @param message
         */
        override fun onMediaExtensionMsgReceived(uid: String?, message: ByteArray?) {
            super.onMediaExtensionMsgReceived(uid, message)
            ThreadUtils.runOnUiThread {
                message?.let {
                    // At least 8 bytes are needed because the payload is read as one long; shorter
                    // messages are dropped after a warning.
                    if (message.size < 8) {
                        Log.w(TAG, "LLRTC onMediaExtensionMsgReceived invalid size:" + message.size)
                        return@let
                    }
                    val buffer: ByteBuffer = ByteBuffer.allocate(8)
                    buffer.put(message, 0, 8)
                    buffer.flip()
                    // ByteBuffer reads big-endian, and toInt keeps only the low 32 bits: a payload
                    // of seven zero bytes followed by 0x05 gives 5, while a long of 2^32 + 5 also
                    // gives 5. Values that come out 0 or negative are not forwarded.
                    val msgInt = buffer.long.toInt()
                    if (msgInt > 0) {
                        mLLWebRtcListener?.onMediaExtensionMsgReceived(msgInt)
                    }
                }
            }
        }

        override fun onBye(code: Int) {
            super.onBye(code)
            Log.d(TAG, "LLRTC onBye code:" + code + "   ")
            ThreadUtils.runOnUiThread {
                // Only codes 1, 2 and 3 reach the listener; any other bye code is logged and
                // ignored.
                when(code) {
                    1 -> { mLLWebRtcListener?.onGoOut() }
                    2 -> { mLLWebRtcListener?.onChannelOff() }
                    3 -> { mLLWebRtcListener?.onOtherDevicesLogin() }
                }
            }
        }
    }


    /**
     * 远端用户有音视频通知回调；
     * 按视频轨道创建远端画面，以Map形式保存数据和缓存视频;
     * @param uId 用户id
     * @param audioTrack 音频轨道
     * @param videoTrack 视频轨道
     */
     internal fun updateRemoteDisplay(
        uId: String,
        audioTrack: AliRtcEngine.AliRtcAudioTrack,
        videoTrack: AliRtcEngine.AliRtcVideoTrack
    ) {
        ThreadUtils.runOnUiThread {
            Log.d(
                TAG, "LLRTC updateRemoteDisplay uId:" + uId + " AliRtcVideoTrack:" + videoTrack.name
            )
            // The SDK's own user info supplies any canvases set earlier, so repeated track
            // notifications reuse the same views rather than creating new ones.
            var remoteUserInfo = mSolneRel.getUserInfo(uId)
            if (remoteUserInfo == null) {
                Log.e(TAG, "LLRTC updateRemoteDisplay remoteUserInfo = null, uid = $uId")
                // no userInfo, discard
                return@runOnUiThread
            }
            val cameraVideoCanvas = remoteUserInfo.cameraCanvas
            val screenVideoCanvas = remoteUserInfo.screenCanvas
            var model: LLChartUserModel? = null
            when (videoTrack) {
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo -> {
                    // With no video track both canvases are null, so the model's view becomes null
                    // and updateStream removes the user.
                    model = convertRemoteUserInfo(remoteUserInfo, null, null)
                }
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera -> {
                    var preCameraVideoCanvas = createCanvasIfNull(cameraVideoCanvas)
                    mSolneRel.setRemoteViewConfig(
                        preCameraVideoCanvas,
                        uId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
                    )
                    model = convertRemoteUserInfo(remoteUserInfo, preCameraVideoCanvas, null)
                }
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen -> {
                    val preScreenVideoCanvas = createCanvasIfNull(screenVideoCanvas)
                    mSolneRel.setRemoteViewConfig(
                        preScreenVideoCanvas,
                        uId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    ) // Screen sharing
                    model = convertRemoteUserInfo(remoteUserInfo, null, preScreenVideoCanvas)
                }
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth -> {
                    val preCameraVideoCanvas = createCanvasIfNull(cameraVideoCanvas)
                    mSolneRel.setRemoteViewConfig(
                        preCameraVideoCanvas,
                        uId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
                    )
                    //Screen sharing
                    val preScreenVideoCanvas = createCanvasIfNull(screenVideoCanvas)
                    mSolneRel.setRemoteViewConfig(
                        preScreenVideoCanvas,
                        uId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen
                    )
                    // When both tracks exist, convertRemoteUserInfo keeps only the camera view on
                    // the model; the screen canvas is still bound in the SDK but not exposed to
                    // the app.
                    model = convertRemoteUserInfo(remoteUserInfo, preCameraVideoCanvas, preScreenVideoCanvas)
                }
                else -> return@runOnUiThread
            }
            model?.let {
                updateStream(it, true)
            }
        }
    }

    /**
     * Returns early for unknown ids, so duplicate offline events or stopping a preview for an
     * untracked user send no notification. The removed model has its view cleared before it is
     * broadcast, so the app can tell it is gone.
     */
    private fun removeData(uId: String) {
        if (userIdList.indexOf(uId) < 0) return
        userIdList.remove(uId)
        val remove = userIdToMap.remove(uId)
        remove?.run {
            sophonSurfaceView = null
            notifyItemChanged(this)
        }
    }

    /**
     * Reuses the stored model when one exists, so an existing user keeps its current view and only
     * the id and name are refreshed.
     */
    private fun convertRemoteUserToUserData(remoteUserInfo: AliRtcRemoteUserInfo): LLChartUserModel {
        var userData = createDataIfNull(remoteUserInfo.userID)
        userData.userId = remoteUserInfo.userID
        userData.nikeName = remoteUserInfo.displayName
        return userData
    }

    private fun convertRemoteUserInfo(
        remoteUserInfo: AliRtcRemoteUserInfo?, cameraVideoCanvas: AliRtcEngine.AliVideoCanvas?,
        screenVideoCanvas: AliRtcEngine.AliVideoCanvas?
    ): LLChartUserModel {
        var userData = createDataIfNull(remoteUserInfo!!.userID)
        userData.userId = remoteUserInfo.userID
        userData.nikeName = remoteUserInfo.displayName
        // Camera view wins over screen view; it is null only when neither canvas is given.
        userData.sophonSurfaceView = cameraVideoCanvas?.view ?: screenVideoCanvas?.view
        return userData
    }

    /**
     * 更新或者添加数据
     * @param data 更新或者添加的数据
     * @param notify 是否通知更新
     */
    private fun updateStream(data: LLChartUserModel, notify: Boolean) {
        // A model with a view either replaces the stored entry for a known id or is appended as a
        // new user; without a view it is treated as a removal.
        if (data.sophonSurfaceView == null) { //没有画面则移除该用户
            removeData(data.userId)
        } else if (userIdList.contains(data.userId)) {
            userIdToMap[data.userId] = data
            if (notify) notifyItemChanged(data)

        } else {
            addStream(data, notify)
        }
    }

    private fun addStream(data: LLChartUserModel, notify: Boolean) {
        userIdList.add(data.userId)
        userIdToMap[data.userId] = data
        if (notify) notifyItemChanged(data)
    }

    /**
     * The listener gets the changed model plus a fresh copy of all stored models, so changes to
     * the map made later do not affect the list it holds.
     */
    private fun notifyItemChanged(data: LLChartUserModel) {
        //将用户信息广播给应用层
        val list = ArrayList(userIdToMap.values)
        mLLWebRtcListener?.notifyItemStreamChanged(data,list)
    }

    private fun createDataIfNull(uId: String?): LLChartUserModel {
        val find = userIdToMap[uId]
        // An empty or unknown id yields a new model that is not yet stored; it is only stored
        // later, through addStream.
        return if (!TextUtils.isEmpty(uId) && find != null) find else LLChartUserModel()
    }

    private fun createCanvasIfNull(previewVideoCanvas: AliRtcEngine.AliVideoCanvas?): AliRtcEngine.AliVideoCanvas? {
        var canvas = previewVideoCanvas
        // A canvas is rebuilt when it is missing or has no view; an existing canvas with a view is
        // returned unchanged.
        if (canvas == null || canvas.view == null) {
            canvas = AliRtcEngine.AliVideoCanvas()
            val previewVideo = SophonSurfaceView(context)
            previewVideo.setZOrderOnTop(false)
            previewVideo.setZOrderMediaOverlay(false)
            previewVideo.keepScreenOn = true
            canvas.view = previewVideo
            canvas.renderMode = LL_ALI_RTC_RENDER_MODE
        }
        return canvas
    }

    /**
     * Returns a copy in insertion order, so callers cannot change the internal map through it.
     */
    override fun getAllStream(): ArrayList<LLChartUserModel> {
        return ArrayList(userIdToMap.values)
    }

    override fun sendMediaExtensionMsg(msg: Long) {
        val byteBuffer = ByteBuffer.wrap(ByteArray(8))
        // Zero and negative values are sent as 0, which the receiving side in
        // onMediaExtensionMsgReceived does not forward. The value is written big-endian into all 8
        // bytes of the array, matching the read on the receiving side.
        byteBuffer.putLong(if (msg <= 0) 0 else msg)
        byteBuffer.flip()
        mSolneRel.sendMediaExtensionMsg(byteBuffer.array(), 1)
    }

}
