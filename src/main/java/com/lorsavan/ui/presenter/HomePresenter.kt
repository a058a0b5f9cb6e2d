package com.lorsavan.ui.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParser
import com.lorsavan.R
import com.lorsavan.ui.views.IHomeView
import com.valdaren.api.entity.LiveReconnectResult
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.api.provider.ProvidePlatformImApiServer
import com.valdaren.live.MsgTypeEnum
import com.valdaren.module_core.base.presenter.BasePresenter
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.module_core.model.Optional
import com.valdaren.module_core.rx.RxCommonObserver
import com.valdaren.mqtt.model.CmdEnum
import io.reactivex.Observable

/**
 * Home screen: the four tabs (Admire, Meet, Message, Mine), the member and data-progress requests,
 * live reconnect, and the MQTT messages that concern the home screen.
 */
class HomePresenter : BasePresenter<IHomeView>() {

    fun getTabTitles() = arrayOf("心动", "相遇", "消息", "我的")

    fun getIconSelectIds() = intArrayOf(
        R.mipmap.ic_tab_admire_selected, R.mipmap.ic_tab_meet_selected,
        R.mipmap.ic_tab_message_selected, R.mipmap.ic_tab_mine_selected
    )

    fun getIconUnselectIds() = intArrayOf(
        R.mipmap.ic_tab_admire_unselected, R.mipmap.ic_tab_meet_unselected,
        R.mipmap.ic_tab_message_unselected, R.mipmap.ic_tab_mine_unselected
    )

    /**
     * The logged-in member's detail as JSON, the form LoginServ.updateMember stores.
     */
    fun memberDetailMe(): Observable<String> {
        return ProvideFateloveApiServer.provideMemberBasicInfosServer().memberDetailMe()
            .compose(mRealView?.transformData())
            .map { GsonUtils.toJson(it.get()) }
    }

    fun dataProgress(): Observable<Double> {
        return ProvideFateloveApiServer.provideMemberBasicInfosServer().dataProgress()
            .compose(mRealView?.transformData())
            .map { it.get() }
    }

    /**
     * Asks whether a live room was left unfinished; the view decides whether to re-enter it.
     */
    fun userReconnect() {
        ProvidePlatformImApiServer.provideLiveActivitysServer().userReconnect()
            .compose(mRealView?.transformData())
            .subscribe(object : RxCommonObserver() {
                override fun onNext(t: Any) {
                    (t as Optional<LiveReconnectResult>).get()?.let { mRealView?.onUserReconnectSuccess(it) }
                }
            })
    }

    /**
     * Live payloads (cmd TOC_LIVE) of type USER_INVITE_ROOM go to the view with their msgContent;
     * other payloads are left to the live room.
     */
    fun onMqttMsg(msgList: List<String>?) {
        for (msg in msgList ?: return) {
            try {
                val jsonObj = JsonParser.parseString(msg).asJsonObject
                if (jsonObj["cmd"].asInt != CmdEnum.TOC_LIVE.value) continue
                val eventObj = jsonObj["event"].asJsonObject
                if (MsgTypeEnum.codeOf(eventObj["toType"].asInt) == MsgTypeEnum.USER_INVITE_ROOM) {
                    mRealView?.onUserInviteRoom(eventObj["msgContent"].toString())
                }
            } catch (e: RuntimeException) {
                LogUtils.d("解析mqtt消息失败", e.message)
            }
        }
    }
}
