/*
 * Drives a live-room screen by asking for runtime permissions, sending live-activity API requests
 * and turning pushed MQTT payloads into calls on the attached view through mRealView. Each request
 * builds a small parameter map, composes the call with the view's transformData and subscribes an
 * RxCommonObserver. Its onNext casts the emitted value and calls a success callback. Its onError
 * keeps a BaseException as it is, converts anything else with handleError and passes the result to
 * showError, in most cases with one of the companion codes naming the step that failed. onMqttMsg
 * works on its own, with no request, and dispatches each decoded event to a view callback.
 */
package com.valdaren.live.presenter

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.valdaren.api.entity.LiveActivityResult
import com.valdaren.api.entity.LiveInviteResult
import com.valdaren.api.provider.ProvidePlatformImApiServer
import com.valdaren.live.MsgTypeEnum
import com.valdaren.live.iview.ILiveView
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.exception.BaseException
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.mqtt.model.CmdEnum
import ydk.core.permissions.Permission
import ydk.core.permissions.RxPermissions

class LivePresenter : BasePresenter<ILiveView>() {

    /**
     * These integer codes are the second argument to showError, so the view can tell which request
     * failed; requestLivePermission and createRoom call showError with no code.
     */
    companion object{
        const val TAG = "LivePresenter"
        //token失败
        const val CREATE_TOKEN_FAIL = 1
        //user入驻失败
        const val USER_TO_SEAT_FAIL = 2
        //退出房间
        const val EXIT_ROOM = 3
        //用户同意
        const val USER_AGREE = 4
        //用户取消掉线
        const val USER_CANCEL = 5
    }

    /**
     * Requests camera, microphone and both external storage permissions in one call, and maps each
     * emitted Permission to one of three view callbacks.
     */
    fun requestLivePermission(rxPermissions: RxPermissions) {
        rxPermissions.requestEachCombined(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(applySchedulers())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            // A value that is not a Permission throws ClassCastException, which
                            // the catch hands to onError below.
                            val permission = t as Permission
                            // The branches are checked in order: granted comes first, then
                            // shouldShowRequestPermissionRationale separates a plain refusal from
                            // one where the user chose not to be asked again.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                Log.d(TAG, "permission------>用户允许权限")
                                mRealView?.onLivePermissionsSucceed()
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                Log.e(TAG, "permission------>用户拒绝了权限申请")
                                mRealView?.permissionsRefuse()

                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                Log.e(TAG, "permission------>用户拒绝，并且选择不再提示")
                                mRealView?.permissionsNotPrompt()
                            }
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A BaseException is shown as it is; any other throwable is first
                        // converted by handleError before it reaches showError.
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error)
                    }
                })

    }

    /**
     * 创建token
     * */
    fun createToken(bespeakId: String) {
        // Sends bespeakId to createNormalToken; the unwrapped result goes to createTokenSuccess,
        // and failures are reported with CREATE_TOKEN_FAIL.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("bespeakId",bespeakId)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .createNormalToken(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            // Any exception from this cast or from get() is caught below and
                            // reported like a failed request.
                            val result = t as Optional<LiveActivityResult>
                            mRealView?.createTokenSuccess(result.get())
                        } catch (e: Exception) {
                            // this is the anonymous observer, so the error takes the same path as
                            // a stream error, including super.onError and the CREATE_TOKEN_FAIL
                            // code.
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error, CREATE_TOKEN_FAIL)
                    }
                })
    }

    /**
     * Sends bespeakId to createRoom; the view gets no success callback here, only showError
     * without a code on failure.
     */
    fun createRoom(bespeakId: String) {
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("bespeakId",bespeakId)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .createRoom(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            val result = t as Optional<LiveActivityResult>
                        } catch (e: Exception) {
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error)
                    }
                })
    }

    /**
     * Handles a batch of pushed payloads in order. A payload is acted on only if it is a JSON
     * object whose cmd equals TOC_LIVE and whose event object has toType and msgContent. The try
     * sits inside the loop, so one payload that fails to parse is logged and the rest of the batch
     * is still handled.
     */
    fun onMqttMsg(msgList: List<String>) {
        for (msg in msgList) {
            try {
                // Malformed text throws JsonSyntaxException, and a value that is not an object
                // makes asJsonObject throw IllegalStateException; both are caught below.
                val jsonObj = JsonParser.parseString(msg).asJsonObject
                val cmd = jsonObj["cmd"].asInt
                // A payload whose cmd is not TOC_LIVE is skipped.
                if (cmd != CmdEnum.TOC_LIVE.value) {
                    continue
                }
                val eventObj = jsonObj["event"].asJsonObject
                // toString on the element gives its JSON text, which Gson parses again into
                // LiveInviteResult for the close, auto-close, refuse and cancel events.
                val msgContent = eventObj["msgContent"].toString()
                val toType = eventObj["toType"].asInt
                // Only the two kinds below leave early; every other toType goes on to the if
                // chain, and a code that matches none of its branches produces no callback.
                when (MsgTypeEnum.codeOf(toType)) {
                    // Invite and into-room payloads are skipped here.
                    MsgTypeEnum.USER_INVITE_ROOM -> {
                        continue
                    }
                    MsgTypeEnum.USER_INTO_ROOM -> {
                        continue
                    }
                    else -> {
                    }
                }
                // Each branch compares the raw toType with an enum code. For example, a toType
                // equal to USER_EXIT_ROOM.code calls onUserExitRoom. Exit, admin close and agree
                // pass nothing to the view, while the other four pass the parsed msgContent.
                if (toType == MsgTypeEnum.USER_EXIT_ROOM.code) {
                    //用户退出房间
                    mRealView?.onUserExitRoom()
                } else if (toType == MsgTypeEnum.USER_CLOSE_ROOM.code) {
                    //用户关闭直播间
                    mRealView?.onUserCloseRoom(Gson().fromJson(msgContent,LiveInviteResult::class.java))
                } else if (toType == MsgTypeEnum.AUTO_CLOSE.code) {
                    //自动关闭
                    mRealView?.onAutoClose(Gson().fromJson(msgContent,LiveInviteResult::class.java))
                } else if (toType == MsgTypeEnum.ADMIN_CLOSE_ROOM.code) {
                    //后台关闭
                    mRealView?.onAdminCloseRoom()
                } else if (toType == MsgTypeEnum.REFUSE_INVITE.code) {
                    //拒绝邀请
                    mRealView?.onRefuseInvite(Gson().fromJson(msgContent,LiveInviteResult::class.java))
                } else if (toType == MsgTypeEnum.AGREE_INVITE.code) {
                    //同意邀请
                    mRealView?.onAgreeInvite()
                } else if (toType == MsgTypeEnum.CANCEL_INVITE.code) {
                    //取消邀请
                    mRealView?.onCancelInvite(Gson().fromJson(msgContent,LiveInviteResult::class.java))
                }
            } catch (e: JsonSyntaxException) {
                // Parse failures are only logged at debug level; the view is not told, and the
                // loop moves on to the next payload.
                LogUtils.d("解析mqtt消息失败", e.message)
            } catch (e: ClassCastException) {
                LogUtils.d("解析mqtt消息失败", e.message)
            } catch (e: IllegalStateException) {
                LogUtils.d("解析mqtt消息失败", e.message)
            } catch (e: UnsupportedOperationException) {
                LogUtils.d("解析mqtt消息失败", e.message)
            }
        }
    }


    /**
     * 用户入驻
     * */
    fun userToSeat(bespeakId: String,isReconnect : Int) {
        // isReconnect is sent as given along with bespeakId; on success onUserToSeatSuccess
        // receives the unwrapped result, and failures are reported with USER_TO_SEAT_FAIL.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("bespeakId",bespeakId)
            put("isReconnect",isReconnect)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .userToSeat(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            val result = t as Optional<LiveActivityResult>
                            mRealView?.onUserToSeatSuccess(result.get())
                        } catch (e: Exception) {
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error, USER_TO_SEAT_FAIL)
                    }
                })
    }

    /**
     * 退出房间
     * */
    fun exitRoom(activityId : String) {
        // This request is keyed by activityId rather than bespeakId; success only calls
        // onExitRoomSuccess, and failures are reported with EXIT_ROOM.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("activityId",activityId)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .exitRoom(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            // The type argument is erased, so the cast checks only that t is an
                            // Optional; its value is not read.
                            val result = t as Optional<String>
                            mRealView?.onExitRoomSuccess()
                        } catch (e: Exception) {
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error, EXIT_ROOM)
                    }
                })
    }

    /**
     * 用户是否同意
     * @param agreeType 3:同意 4:拒绝
     * */
    fun userAgree(agreeType : Int,bespeakId: String) {
        // Sends agreeType together with bespeakId; the response value is not read, and agreeType
        // alone picks the success callback.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("agreeType",agreeType)
            put("bespeakId",bespeakId)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .userAgree(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            val result = t as Optional<String>
                            // For example, agreeType 3 calls onUserAgreeToOk and 4 calls
                            // onUserAgreeToRefuse; any other value still sends the request, but no
                            // success callback runs. Failures are reported with USER_AGREE in
                            // every case.
                            when (agreeType) {
                                4 -> {
                                    mRealView?.onUserAgreeToRefuse()
                                }
                                3 -> {
                                    mRealView?.onUserAgreeToOk()
                                }
                            }
                        } catch (e: Exception) {
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error, USER_AGREE)
                    }
                })
    }

    /**
     * 用户掉线
     * */
    fun onDropped(bespeakId: String) {
        // Reports the drop through the userCancel endpoint with bespeakId; success calls
        // onDroppedSuccess, and failures are reported with USER_CANCEL.
        val params: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            put("bespeakId",bespeakId)
        }
        ProvidePlatformImApiServer.provideLiveActivitysServer()
                .userCancel(params)
                .compose(mRealView?.transformData())
                .subscribe(object : RxCommonObserver() {
                    override fun onNext(t: Any) {
                        try {
                            val result = t as Optional<String>
                            mRealView?.onDroppedSuccess()
                        } catch (e: Exception) {
                            this.onError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = if (e is BaseException) {
                            e
                        } else {
                            handleError(e)
                        }
                        mRealView?.showError(error, USER_CANCEL)
                    }
                })
    }



}
