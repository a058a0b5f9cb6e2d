/*
 * Lets React Native ask native code to refetch the logged-in member's details, then keeps the
 * local login record and native listeners in step with the result. The request is started from the
 * UI thread. On success the member is stored as JSON, a MemberInfoUpdateEvent carries it to
 * EventBus subscribers, and the promise resolves with it as a map.
 */
package com.lorsavan.react.module

import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.valdaren.admire.enent.MemberInfoUpdateEvent
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.database.DAOManager
import com.valdaren.module_core.common.extensions.applySchedulers
import com.valdaren.module_core.common.extensions.transformData
import org.greenrobot.eventbus.EventBus
import ydk.react.ArgumentsUtils

/**
 * @package：com.lorsavan.react.module
 * @description：会员信息更新
 */
class MemberInfoModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun notifyUpdateMemberInfo(promise: Promise) {
        UiThreadUtil.runOnUiThread {
            ProvideFateloveApiServer.provideMemberBasicInfosServer().memberDetailMe().compose(
                transformData()
            ).compose(
                applySchedulers()
            ).subscribe({
                val memberVO = it?.get()
                memberVO?.let { it2 ->
                    DAOManager.getInstance().getLoginServ().updateMember(GsonUtils.toJson(it2))
                }
                // Posted even when the response held no member, so subscribers receive a null
                // payload in that case.
                EventBus.getDefault().post(MemberInfoUpdateEvent(memberVO));
                promise.resolve((ArgumentsUtils.toWritableMap(memberVO)));
            }, {
                // Failure also posts an event with null, so listeners learn the refresh ended
                // before the promise rejects.
                EventBus.getDefault().post(MemberInfoUpdateEvent(null));
                promise.reject(it);
            })
        }
    }


    override fun getName(): String {
        return "MemberInfoModule"
    }
}
