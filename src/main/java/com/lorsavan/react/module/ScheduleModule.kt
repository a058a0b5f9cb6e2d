/*
 * Shows an appointment popup over the current activity when React Native passes member and
 * reservation data. The incoming ReadableMap is copied to a HashMap and converted by MapUtils into
 * ScheduleData. Its two properties feed PointmentPopupView, which is built and shown through
 * XPopup on the UI thread.
 */
package com.lorsavan.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.valdaren.admire.widget.PointmentPopupView
import com.valdaren.api.entity.BlindDateReservationVO
import com.valdaren.api.entity.MemberVO
import com.valdaren.module_ui.widget.xpopup.XPopup
import ydk.core.utils.MapUtils

/**
 * @package：com.lorsavan.react.module
 * @description：日程弹窗
 */
class ScheduleModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun showScheduleDialog(info: ReadableMap?, promise: Promise) {
        // A null info map skips the UI work entirely and rejects with code 500.
        info?.let {
            MapUtils.toObject(it.toHashMap(), ScheduleData::class.java)
        }?.let { it1 ->
            UiThreadUtil.runOnUiThread {
                // The activity is read only after the hop to the UI thread. A missing activity
                // therefore rejects there with code 500, and nothing is shown.
                currentActivity?.let {
                    PointmentPopupView(
                        it,
                        it1.member,
                        it1.blindDateReservationVO
                    ).apply {
                        // The popup runs this once when it closes, confirmed or dismissed, so
                        // the promise resolves true either way.
                        onConfirm {
                            promise.resolve(true)
                        }
                    }.let { it2 ->
                        XPopup.Builder(it).asCustom(it2).show()
                    };
                } ?: promise.reject("500", "current activity is null")
            }
        } ?: promise.reject("500", "info is null")
    }


    override fun getName(): String {
        return "ScheduleModule"
    }

    data class ScheduleData(
        var member: MemberVO,
        var blindDateReservationVO: BlindDateReservationVO
    )

}
