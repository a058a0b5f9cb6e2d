/*
 * Runs a one-to-one video meeting screen. It reads the join mode, booking id, other user and
 * optional token from the Intent, asks the presenter for camera and mic permissions, then builds
 * the local RTC preview and either rejoins directly or rings and requests a token first.
 * Presenter, MQTT and RTC callbacks all lead to changeUI, which shows one of four views and
 * records it in mUIStatus. A one-second Timer posts to a weak-reference Handler, so onTimer counts
 * down on the main thread, saving the value per booking id and syncing it with the peer.
 */
package com.valdaren.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.annotation.IntDef

import com.alivc.rtc.AliRtcEngine
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdaren.admire.widget.PopupUtil
import com.valdaren.api.entity.LiveActivityResult
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.entity.TokenResult
import com.valdaren.api.entity.UserResult
import com.valdaren.live.iview.ILiveView
import com.valdaren.live.popup.LiveEndPopupView
import com.valdaren.live.presenter.LivePresenter
import com.valdaren.live.widget.LiveEndView
import com.valdaren.live.utils.userTokenToLiveParamModel
import com.valdaren.module_core.base.activity.BaseActivity
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_ui.widget.xpopup.XPopup
import com.valdaren.mqtt.MqttEngine
import com.valdaren.mqtt.listenter.Observer
import com.valdaren.rtc.LLWebRtcImp
import com.valdaren.rtc.LLWebRtcListener
import com.valdaren.rtc.model.LLChartUserModel
import com.valdaren.rtc.widget.LLSurfaceView

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_live.*

import org.greenrobot.eventbus.EventBus
import org.webrtc.sdk.SophonSurfaceView

import ydk.core.permissions.RxPermissions
import ydk.navigation.Navigation

/**
 * 直播界面
 */
class LiveActivity : BaseActivity<ILiveView, LivePresenter>(), ILiveView, LLWebRtcListener {

    /**
     * Assigned only in onLivePermissionsSucceed, so every use is null-safe; calls made before
     * permissions are granted, such as the answer button, do nothing.
     */
    private var mLLWebRtc: LLWebRtcImp? = null
    /**
     * Local camera view from startLocalPreview; it is shown full-screen first, then handed to
     * liveCallView once a remote stream arrives in notifyItemStreamChanged.
     */
    private var mLocalSurfaceView: SophonSurfaceView? = null

    /**
     * Read from the Intent with default 0, which matches neither JoinStatus value, so
     * onLivePermissionsSucceed shows the parameter-error popup and finishes.
     */
    @JoinStatus
    private var mJoinType = 0 //加入直播方式
    /**
     * Sent with the presenter calls and also used as the SPUtils key under which the remaining
     * seconds are saved.
     */
    private var mBespeakId = "" //约见Id
    private var mOtherUserResult: UserResult? = null //对方信息
    /**
     * On reconnect this comes from the Intent; otherwise createTokenSuccess replaces it.
     */
    private var mTokenResult: TokenResult? = null //usertoken信息
    /**
     * Filled by createTokenSuccess or onUserToSeatSuccess; empty until then, and used by exitRoom
     * and as the report target.
     */
    private var mActivityId = "" //活动id kid
    /**
     * Chooses the branch in getTokenAndUI and the second argument of userToSeat (1 on reconnect, 0
     * otherwise).
     */
    private var mIsReconnect = false  //是否是重新连接 true:继续连接,false:重新创建连接

    /**
     * Created on first use in initData; its worker thread only posts messages, and the UI work
     * runs on the main thread through mHandler.
     */
    private val mTimer: Timer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Timer()
    }
    /**
     * Built on first access, so the release in onDestroy creates it even when it never rang.
     */
    private val mMediaPlayer: MediaPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MediaPlayer.create(this, R.raw.ring)
    }

    /**
     * Written in the RTC callback onFirstPacketSent and read in onTimer, hence volatile. Once true
     * it is never reset, which stops the createRoom polling, stops the timeout finish and blocks a
     * second userToSeat.
     */
    @Volatile
    private var isLocalPush = false //本人第一次推流需要调接口

    /**
     * 计时器
     */
    @Volatile
    private var mCountDownTime = 300
    @UIStatus
    private var mUIStatus: Int = TYPE_CALLING//当前状态

    override fun getLayout(): Int {
        return R.layout.activity_live
    }

    override fun getThis(): ILiveView {
        return this
    }

    override fun getPresent(): LivePresenter {
        return LivePresenter()
    }

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * mHandler and mMsgArr are property initializers set at construction, so both exist here even
     * though they are declared further down.
     */
    override fun initData() {

        mJoinType = intent.getIntExtra(KEY_JOIN_LIVE, 0)
        mBespeakId = intent.getStringExtra(KEY_BESPEAK_ID)
        mOtherUserResult = intent.getSerializableExtra(KEY_OTHER_USER_RESULT) as? UserResult
        mTokenResult = intent.getSerializableExtra(KEY_TOKEN_RESULT) as? TokenResult
        mIsReconnect = intent.getBooleanExtra(KEY_IS_RECONNECT, false)

        //继续上次剩余时间
        mCountDownTime = SPUtils.getInstance().getInt(mBespeakId, 300)
        //订阅Mqtt消息
        MqttEngine.getMQttService().attachMqttMessageObserve(MQTT_VALUE, object : Observer<List<String>> {
            override fun onEvent(data: List<String>) {
                // Every batch is kept for the debug list opened from liveCallView's bottom text,
                // then passed to the presenter.
                mMsgArr.addAll(data)
                mPresenter.onMqttMsg(data)
            }
        })

        //计时器:每1秒一次
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(MESSAGE_WHAT_TIMER)
            }
        }, 0, 1000)
    }

    override fun initView() {
        //初始化界面并尝试开启权限
        mPresenter.requestLivePermission(RxPermissions(this))
        mOtherUserResult?.apply {
            liveRingView.setData(this)
            callView.setData(this)
        }
        if (mJoinType == TYPE_JOIN_CALLING) {
            liveCallView.hideBottom2Label()
        }
        initListener()

    }

    /**
     * 每秒执行
     */
    fun onTimer() {
        // The value is saved and shown before the decrement: starting at 300, the first tick shows
        // 300 and leaves 299. After 0 is shown the value becomes -1, and the next tick takes the
        // else branch.
        if (mCountDownTime >= 0) {
            SPUtils.getInstance().put(mBespeakId, mCountDownTime)
            liveCallView.setCountDownTime(mCountDownTime)
            liveRingView.setCountDownTime(mCountDownTime)
            callView.setCountDownTime(mCountDownTime)

            // Only the caller, still on the waiting screen and before the first packet is sent,
            // polls here. With a start of 300 it calls createRoom at 300, 295, 290 and so on.
            if (mJoinType == TYPE_JOIN_CALLING
                    && mUIStatus == TYPE_CALLING
                    && !isLocalPush
                    && mCountDownTime % 5 == 0) {//每5秒检测 创建视频通话房间
                mPresenter.createRoom(mBespeakId)
            }
            mCountDownTime--
        } else {
            // No further ticks arrive after cancel; once local push has happened the call stays
            // open past the countdown.
            mTimer.cancel();
            //倒计时结束仍未推流,关闭本次通话
            if (!isLocalPush) {
                finish()
            }
        }
    }


    /**
     * 添加监听
     */
    private fun initListener() {
        //挂断监听
        callView.setOnDroppedListener {
            onDroppedExit()
        }
        //接听监听
        liveRingView.setConnectListener {
            // Stops the ring before publishing, then sends 3 to the server. The give-up dialog in
            // onRingExit sends 4.
            stopRing()
            // Publishing leads to onFirstPacketSent, which reports the seat to the presenter.
            mLLWebRtc?.localPublish()
            mPresenter.userAgree(3, mBespeakId)
        }
        //收到挂断监听
        liveRingView.setHangUpListener {
            stopRing()
            onRingExit()
        }
        //主动退出
        liveCallView.setOnExitListener {
            stopRing()
            onCallExit()
        }
        //举报
        liveCallView.setOnReportListener {
            // The bundle keys are what the report page reads; a null other user sends null values.
            Navigation.openRNPage(this, "ReportScreen", Bundle().apply {
                putString("reportUserId", mOtherUserResult?.userId) //被举报人Id
                putString("reportTargetId", mActivityId)            //被举报目标Id即活动kid
                putString("guestName", mOtherUserResult?.nickName)  //被举报人名称
            })
        }
        //展开详情
        liveCallView.setOnSeeInfoListener {
            // Inside apply, this is the userId string, so the activity is passed as
            // this@LiveActivity.
            mOtherUserResult?.userId?.apply {
                PopupUtil.showGuestPopupView(this@LiveActivity, this)
            }
        }
        //退出
        liveEndView.setExitListener {
            finish()
        }
        //MQTT测试数据
        liveCallView.setBottomTextListener {
            // Lists every MQTT message received so far in arrival order.
            XPopup.Builder(this)
                    .asBottomList(
                            "MQTT MESSAGE TEST", mMsgArr.toTypedArray(),
                            null, -1, true, null, 0,
                            R.layout.layout_adapter_text_item
                    ).show()
        }
    }

    /**
     * Acts only on confirm; cancel just closes the dialog. The outcome comes back as
     * onDroppedSuccess or through showError.
     */
    private fun onDroppedExit() {
        showPopup("你确定挂断本次视频见面", "5分钟内可以挂断视频见面，挂断后可以进入“见面”页面继续拨打",
                confirmBtnText = "确定挂断", confirmListener = {
            mPresenter.onDropped(mBespeakId)
        }, isHideCancel = false)
    }

    /**
     * The popup wording used for this give-up path is what differs from onCallExit; a USER_AGREE
     * failure in showError toasts and finishes.
     */
    private fun onRingExit() {
        showPopup("你确定放弃本次视频见面", "主动放弃本次视频见面服务，你将无法获得奖励，同时也会影响你的推荐曝光",
                confirmBtnText = "确定放弃", confirmListener = {
            mPresenter.userAgree(4, mBespeakId)
        }, isHideCancel = false)
    }

    /**
     * exitRoom sends mActivityId, which stays empty until a token or seat response sets it.
     * Success finishes in onExitRoomSuccess; an EXIT_ROOM failure finishes in showError.
     */
    private fun onCallExit() {
        showPopup(
                "退出本次视频见面",
                content = if (mJoinType == TYPE_JOIN_CALLING)
                    "视频过程中，如主动退出本次视频见面，本次服务视为正常消费！"
                else "退出本次视频见面服务，你将无法获得奖励，同时也会影响你的推荐曝光！",
                confirmListener = {
                    mPresenter.exitRoom(mActivityId)
                },
                isHideCancel = false
        )
    }

    /**
     * 更改UI
     */
    private fun changeUI(@UIStatus type: Int) {
        // Every child of flLive except LLSurfaceView instances is hidden first, so video keeps
        // rendering under whichever overlay is shown next.
        mUIStatus = type
        //1.隐藏
        for (i in 0 until flLive.childCount) {
            val childView = flLive.getChildAt(i)
            if (childView !is LLSurfaceView) {
                childView.visibility = View.GONE
            }
        }
        //2.展示
        when (type) {
            TYPE_CALLING -> callView.visibility = View.VISIBLE
            // TYPE_CALL and TYPE_CALL_END stop the ring here; TYPE_RING and TYPE_CALLING leave
            // ringing to getTokenAndUI.
            TYPE_CALL -> {
                stopRing()
                liveCallView.visibility = View.VISIBLE
                                }
            TYPE_RING -> liveRingView.visibility = View.VISIBLE
            TYPE_CALL_END -> {
                stopRing()
                liveEndView.visibility = View.VISIBLE
                            }
        }
    }

    /**
     * 权限允许
     */
    override fun onLivePermissionsSucceed() {

        //创建本地视频通话并添加视频放置到绘制界面
        val localLLWebRtc = LLWebRtcImp(this)
        // The listener is set and the preview added before mLLWebRtc is assigned, so no other path
        // can use a half-built engine.
        localLLWebRtc.setListener(this@LiveActivity)
        mLocalSurfaceView = localLLWebRtc.startLocalPreview()
        // Assumes startLocalPreview returned a view; a null here throws.
        fullSurfaceView.addSources(mLocalSurfaceView!!)
        mLLWebRtc = localLLWebRtc

        // The caller gets the waiting screen TYPE_CALLING, the invited side gets TYPE_RING.
        when (mJoinType) {
            TYPE_JOIN_CALLING -> {
                getTokenAndUI(TYPE_CALLING)
            }
            TYPE_JOIN_APPLY -> {
                getTokenAndUI(TYPE_RING)
            }
            else -> {
                showPopup(content = "参数错误", confirmListener = { finish() })
            }
        }
    }

    /**
     * The status argument is used only on the fresh path. Reconnect goes straight to TYPE_CALL
     * with the Intent token and the one-argument joinChannel. The fresh path rings and requests a
     * token, and createTokenSuccess later joins with false.
     */
    private fun getTokenAndUI(@UIStatus status: Int) {
        if (mIsReconnect) {
            changeUI(TYPE_CALL)
            //1.直播加入dp服务器
            mTokenResult.userTokenToLiveParamModel()?.run {
                mLLWebRtc?.joinChannel(this)
            } ?: showPopup(content = "重连失败", confirmBtnText = "关闭", confirmListener = {
                finish()
            })
        } else {
            changeUI(status)
            //2.开启铃声
            startRing()
            //3.获取直播Token
            mPresenter.createToken(mBespeakId)
        }
    }

    /**
     * 权限拒绝
     */
    override fun permissionsRefuse() {
        // Confirm asks again; there is no cancel listener, so dismissing with cancel leaves the
        // screen open without a preview.
        showPopup(
                "视频权限打开失败",
                "视频见面服务需要使用摄像头及麦克风权限，允许相机和麦克风后再试试",
                confirmListener = {
                    mPresenter.requestLivePermission(RxPermissions(this))
                }
        )
    }

    /**
     * 权限拒绝 不再提示
     */
    override fun permissionsNotPrompt() {
        // Opens the system app settings and finishes, so a newly granted permission needs the
        // screen to be opened again.
        showPopup(
                "视频权限打开失败",
                "视频见面服务需要使用摄像头及麦克风权限，请在手机的”设置>应用管理>寻芳觅缘>权限”中开启允许相机和麦克风后再试试",
                confirmListener = {
                    AppUtils.launchAppDetailsSettings()
                    finish()
                }
        )
    }

    /**
     * 获取开播token成功
     */
    override fun createTokenSuccess(data: LiveActivityResult?) {
        // A null kid keeps the current activity id; a null token skips joinChannel.
        LogUtils.dTag(TAG, "成功获取开播token", data)
        mActivityId = data?.activityInfo?.kid ?: mActivityId
        mTokenResult = data?.userToken
        //组装LiveParams参数 DP房间
        mTokenResult.userTokenToLiveParamModel()?.apply {
            mLLWebRtc?.joinChannel(this, false)
        }

    }

    /**
     * 主动中断 房间销毁
     */
    override fun onDroppedSuccess() {
        finish()
    }

    /**
     * 同意 房间销毁
     */
    override fun onUserAgreeToRefuse() {
        finish()
    }

    /**
     * 同意 房间已在进入时加入(再次加入会失败)
     */
    override fun onUserAgreeToOk() {
    }

    override fun onExitRoomSuccess() {
        finish()
    }

    /**
     * 后台关闭房间
     */
    override fun onAdminCloseRoom() {
        showPopup(
                "管理员终止了本次视频见面",
                "管理员巡视过程中发现本次视频见面存在，违法违规等行为，本次视频见面被终止，你无法获得本次服务奖励，同时我们将保留一切追究法律责任的权利。",
                isHideCancel = true,
                confirmListener = { finish() }
        )
    }

    /**
     * MQTT------------------------------------------------------------------------------------------
     */

    override fun onRefuseInvite(result: LiveInviteResult) {
        // Switching to TYPE_CALL_END also stops the ring before the end view gets the result.
        changeUI(TYPE_CALL_END)
        liveEndView.setData(result, LiveEndView.TYPE_REFUSE_INVITE)
    }

    override fun onAgreeInvite() {
        //拨打停止铃声 通知对方进入
        stopRing()
        // The caller publishes only after the peer agrees; the invited side publishes in the
        // connect listener.
        mLLWebRtc?.localPublish()
    }

    override fun onAutoClose(data: LiveInviteResult) {
        // Duration is compared in milliseconds against 4*60*1000 = 240000. For example, 250000
        // gets the reward popup, while exactly 240000 or a missing duration (0) gets the no-reward
        // popup.
        if (mJoinType == TYPE_JOIN_APPLY) {//呼叫
            val duration = data.activityInfo?.videoDuration?.toLong() ?: 0L
            if (duration > 4 * 60 * 1000) {
                showExitPopup(LiveEndPopupView.TYPE_GET_REWARD)
            } else {
                showExitPopup(LiveEndPopupView.TYPE_NO_REWARD)
            }
        } else {
            showExitPopup(LiveEndPopupView.TYPE_NORMAL)
        }
    }

    /**
     * When mOtherUserResult is null, return finish() leaves the method before any popup is built.
     * The popup cannot be dismissed by touch or back; its callback finishes.
     */
    private fun showExitPopup(type: Int) {
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(mOtherUserResult?.let {
                    LiveEndPopupView(this, type, it) { finish() }
                } ?: return finish())
                .show()

    }

    override fun onUserCloseRoom(data: LiveInviteResult) {
        showPopup(
                "对方终止了本次视频见面",
                "对方终止了本次视频见面服务，本次视频见面你将获得10缘豆奖励",
                isHideCancel = true,
                confirmListener = { finish() }
        )
    }

    override fun onCancelInvite(result: LiveInviteResult) {
        finish()
    }

    /**
     * 对方退出房间
     */
    override fun onUserExitRoom() {
        showPopup(
                "对方终止了本次视频见面",
                "本次视频见面，你将不会产生任何消费，系统会在24小时内将支付的缘豆自动返回至你的账户！",
                isHideCancel = true,
                confirmListener = { finish() }
        )
    }

    override fun onUserToSeatSuccess(data: LiveActivityResult?) {
        // A null kid keeps the old id.
        mActivityId = data?.activityInfo?.kid ?: mActivityId
    }

    override fun notifyItemStreamChanged(chartUserModel: LLChartUserModel, allChartUserList: ArrayList<LLChartUserModel>) {
        //每次发送剩余时间
        mLLWebRtc?.sendMediaExtensionMsg(mCountDownTime.toLong())
        mLocalSurfaceView?.apply {
            liveCallView.setSurfaceView(this)
        }
        // Switches to TYPE_CALL only when the changed user has a surface view; otherwise the UI
        // state is left as it is.
        chartUserModel.sophonSurfaceView?.apply {
            fullSurfaceView.addSources(this)
            changeUI(TYPE_CALL)
        }
    }

    override fun onJoinChannelSuccess() {


    }

    override fun onFirstRemoteVideoFrameDrawn(uid: String) {
    }

    override fun onFirstPacketSent(callId: String, streamLabel: String, trackLabel: String, timeCost: Int) {
        // Only the first packet counts. A USER_TO_SEAT_FAIL error later shows a close popup in
        // showError.
        if (isLocalPush) {
            return
        }
        isLocalPush = true
        mPresenter.userToSeat(mBespeakId, if (mIsReconnect) 1 else 0)
    }

    override fun onJoinChannelFail(result: Int) {
        showPopup("视频见面服务出现异常", if (mJoinType == TYPE_JOIN_CALLING)
            "请退出后重新拨打" else "请退出后等待邀约方重新拨打进入", confirmListener = { finish() })
    }

    override fun onGoOut() {
        showPopup("视频见面服务出现异常", if (mJoinType == TYPE_JOIN_CALLING)
            "请退出后重新拨打" else "请退出后等待邀约方重新拨打进入", confirmListener = { finish() })
    }


    override fun onChannelOff() {
        // The error popup is shown only before the call connects; during a call or on the end view
        // this event is ignored.
        if (mUIStatus == TYPE_RING || mUIStatus == TYPE_CALLING) {
            showPopup("视频见面服务出现异常", if (mJoinType == TYPE_JOIN_CALLING)
                "请退出后重新拨打" else "请退出后等待邀约方重新拨打进入", confirmListener = { finish() })
        }
    }

    override fun onOtherDevicesLogin() {
        showPopup("提示", "你的账号在另一个设备上登录", confirmListener = { finish() })
    }

    override fun onNetworkQualityChanged(uid: String, upQuality: AliRtcEngine.AliRtcNetworkQuality, downQuality: AliRtcEngine.AliRtcNetworkQuality) {
        // A matching id means the report is about the peer (isSelf false). With no other user,
        // equals(null, uid) is false for any non-null uid, so the report is treated as the user's
        // own.
        if (TextUtils.equals(mOtherUserResult?.userId, uid)) {
            setNetWorkTip(false, upQuality, downQuality)
        } else {
            setNetWorkTip(true, upQuality, downQuality)
        }
    }

    override fun noSessionExit(error: Int) {
        showPopup("视频见面服务出现异常", if (mJoinType == TYPE_JOIN_CALLING)
            "请退出后重新拨打" else "请退出后等待邀约方重新拨打进入", confirmListener = { finish() })
    }

    override fun onOtherError(error: Int) {
        showPopup("视频见面服务出现异常", if (mJoinType == TYPE_JOIN_CALLING)
            "请退出后重新拨打" else "请退出后等待邀约方重新拨打进入", confirmListener = { finish() })

    }

    override fun onMediaExtensionMsgReceived(message: Int) {
        try {
            // Keeps the lower of the two counters: local 200 and peer 180 gives 180, while peer
            // 250 leaves 200, so both sides move toward the smaller value.
            mCountDownTime = mCountDownTime.coerceAtMost(message)
        } catch (e: Exception) {
        }
    }

    private fun setNetWorkTip(isSelf: Boolean, upQuality: AliRtcEngine.AliRtcNetworkQuality, downQuality: AliRtcEngine.AliRtcNetworkQuality) {
        // If either direction is Excellent, Good or Poor, the method returns after hiding a tip
        // that belongs to the same side. A tip therefore shows only when both directions are Bad
        // or worse.
        if (upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Excellent
                || upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Good
                || upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Poor) {
            // The tag check keeps a good report about one side from hiding a tip about the other.
            if (tvNetWorkTip.visibility == View.VISIBLE && tvNetWorkTip.tag == isSelf) {
                tvNetWorkTip.visibility = View.GONE
            }
            return
        }
        if (downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Excellent
                || downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Good
                || downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Poor) {
            if (tvNetWorkTip.visibility == View.VISIBLE && tvNetWorkTip.tag == isSelf) {
                tvNetWorkTip.visibility = View.GONE
            }
            return
        }
        // Later checks overwrite earlier text, so the worst level wins. For example, up Bad with
        // down Disconnected ends on the disconnected text.
        if (upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Bad
                || downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Bad) {
            showNetWorkTip(isSelf, if (isSelf) "自己网络差" else "对方网络差")
        }
        if (upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_VeryBad
                || downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_VeryBad) {
            showNetWorkTip(isSelf, if (isSelf) "自己网络极差,影响视频通话" else "对方网络极差,影响视频通话")
        }
        if (upQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Disconnected
                || downQuality == AliRtcEngine.AliRtcNetworkQuality.Network_Disconnected) {
            showNetWorkTip(isSelf, if (isSelf) "自己网络中断" else "对方网络中断")
        }
    }

    private fun showNetWorkTip(isSelf: Boolean, text: String) {
        if (tvNetWorkTip.visibility == View.GONE) {
            tvNetWorkTip.visibility = View.VISIBLE
        }
        // The tag records whose network the tip describes, for the hide checks in setNetWorkTip.
        tvNetWorkTip.tag = isSelf
        tvNetWorkTip.text = text
    }

    /**
     * END-------------------------------------------------------------------------------------------
     */


    /**
     * 通用提示
     */
    private fun showPopup(title: String = "温馨提示",
                          content: String,
                          cancelBtnText: String = "取消",
                          confirmBtnText: String = "确定",
                          confirmListener: (() -> Unit)? = null,
                          cancelListener: (() -> Unit)? = null,
                          isHideCancel: Boolean = true) {
        // Back and outside touches are disabled, so only the buttons close it; both callbacks
        // default to doing nothing, and the cancel button is hidden by default.
        XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(title, content, cancelBtnText, confirmBtnText, {
                    confirmListener?.invoke()
                }, {
                    cancelListener?.invoke()
                }, isHideCancel).show()
    }


    /**
     * LOAD ERROR
     */
    override fun showError(e: Throwable, loadType: Int) {
        // Load types not listed below get only the base class handling.
        super.showError(e, loadType)
        when (loadType) {
            //1.加入直播参数
            LivePresenter.CREATE_TOKEN_FAIL -> {
                showPopup(content = "获取开播参数失败", confirmBtnText = "关闭", isHideCancel = true, confirmListener = {
                    finish()
                })
            }
            //2.创建直播任务
            LivePresenter.USER_TO_SEAT_FAIL -> {
                showPopup(content = "直播任务开启失败", confirmBtnText = "关闭", isHideCancel = true, confirmListener = {
                    finish()
                })
            }
            LivePresenter.EXIT_ROOM, LivePresenter.USER_AGREE, LivePresenter.USER_CANCEL -> {
                (e as? BaseException)?.also { ToastUtils.showShort(it.error_msg) }
                finish()
            }
        }
    }

    /**
     * The Handler is created on the thread that builds the activity, so onTimer runs on that
     * thread.
     */
    private var mHandler: Handler = WithoutLeakHandler(this)

    private class WithoutLeakHandler(activity: LiveActivity) : Handler() {
        // The weak reference lets the activity be collected while messages are still queued; a
        // cleared reference makes the tick a no-op.
        private val mActivity: WeakReference<LiveActivity> = WeakReference<LiveActivity>(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == MESSAGE_WHAT_TIMER) {
                mActivity.get()?.onTimer()
            }
        }
    }

    private fun startRing() {
        try {
            // Starts only when not already playing; IllegalStateException is swallowed so ring
            // errors never interrupt the call flow.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.setLooping(true)
                mMediaPlayer.start()
            }
        } catch (ill: IllegalStateException) {

        }
    }

    private fun stopRing() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop()
            }
        } catch (ill: IllegalStateException) {

        }
    }

    override fun onBackPressed() {
        // Each live state leads to its confirm dialog; only TYPE_CALL_END and any other state use
        // the default back behavior.
        when (mUIStatus) {
            TYPE_CALLING -> {
                onDroppedExit()
            }
            TYPE_CALL -> {
                onCallExit()
            }
            TYPE_RING -> {
                onRingExit()
            }
            else -> {
                super.onBackPressed()
            }

        }
    }

    override fun onDestroy() {
        //通知会话界面刷新
        EventBus.getDefault().post(RefreshEvenBus(""))
        // Detaches with the same key that initData attached with.
        MqttEngine.getMQttService().dettachMqttMessageObserve(MQTT_VALUE)
        mLLWebRtc?.destroy()
        // A Timer cannot be rescheduled after cancel. A second cancel after the one in onTimer has
        // no effect.
        mTimer.cancel()
        mHandler.removeMessages(MESSAGE_WHAT_TIMER)
        // Release comes after the timer and handler are stopped, so no tick touches the player
        // afterwards.
        mMediaPlayer.release()
        super.onDestroy()
    }

    //必须从这个map为注解中拿值
    @IntDef(
            TYPE_CALLING, TYPE_CALL, TYPE_RING, TYPE_CALL_END
    )
    /**
     * SOURCE retention means these are checked only by tooling, with no runtime enforcement.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UIStatus

    //必须从这个map为注解中拿值
    @IntDef(
            TYPE_JOIN_CALLING,
            TYPE_JOIN_APPLY
    )
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class JoinStatus

    /**
     * 伴生变量和方法
     */
    companion object {
        /**
         * Intent keys shared by start and initData.
         */
        const val KEY_JOIN_LIVE = "KEY_JOIN_LIVE"
        const val KEY_BESPEAK_ID = "KEY_BESPEAK_ID"
        const val KEY_OTHER_USER_RESULT = "KEY_OTHER_USER_RESULT"
        const val KEY_TOKEN_RESULT = "KEY_TOKEN_RESULT"
        const val KEY_IS_RECONNECT = "KEY_IS_RECONNECT"

        const val TYPE_JOIN_CALLING = 20001 //用户点击拨打进入
        const val TYPE_JOIN_APPLY = 20002   //用户点击视频见面 进入

        const val TYPE_CALLING = 10001 //拨打进入 等待对方加入
        const val TYPE_CALL = 10002        //拨打 建立连接
        const val TYPE_RING = 10003        //视频见面 响铃
        const val TYPE_CALL_END = 10004        //视频见面End视图

        /**
         * The only message code the handler reacts to.
         */
        private const val MESSAGE_WHAT_TIMER = 1
        /**
         * Observer key used both when attaching and when detaching.
         */
        private const val MQTT_VALUE = "home_live"

        @JvmStatic
        fun start(context: Context, @JoinStatus type: Int, bespeakId: String, otherUserResult: UserResult?,
                  tokenResult: TokenResult? = null,
                  isReconnect: Boolean = false) {
            Intent(context, LiveActivity::class.java).apply {
                putExtra(KEY_JOIN_LIVE, type)
                putExtra(KEY_BESPEAK_ID, bespeakId)
                putExtra(KEY_IS_RECONNECT, isReconnect)
                otherUserResult?.also {
                    putExtra(KEY_OTHER_USER_RESULT, it)
                }
                tokenResult?.also {
                    putExtra(KEY_TOKEN_RESULT, it)
                }

            }.apply {
                context.startActivity(this)
            }
        }

    }

    private val mMsgArr = ArrayList<String>()
}
