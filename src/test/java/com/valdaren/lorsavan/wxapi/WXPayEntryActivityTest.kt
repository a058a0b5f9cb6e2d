/*
 * Replaces Ydk's static eventEmitter, by reflection, with one that records each emitted event. For
 * an OK code and a user-cancel code, it then hands a pay response to the app through MMessageActV2
 * and builds whichever activity the package manager resolves for the recorded intent. Each answer
 * is expected to report onWXPayResult with false.
 */
package com.valdaren.lorsavan.wxapi

import android.app.Activity
import com.facebook.react.ReactApplication
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ydk.core.Ydk
import ydk.navigation.event.EventEmitter

/** WeChat answers the app at <application id>.wxapi: the app runs under its application id, and the pay entry takes the answer. */
@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @Test
    fun aWeChatPayAnswerReachesThePayEntryOfTheApplicationIdAndIsReportedUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The wxapi class is looked up under this package name, so the application id must match
        // it.
        assertEquals("com.valdaren.lorsavan", app.packageName)
        val reported = mutableListOf<Any?>()
        // Set on null because the field is static. The subclass still emits the event and also
        // records its name and data.
        Ydk::class.java.getDeclaredField("eventEmitter").apply { isAccessible = true }
            .set(null, object : EventEmitter((app as ReactApplication).reactNativeHost) {
                override fun emit(eventName: String, data: Any?): Boolean = super.emit(eventName, data).also { reported += eventName to data }
            })

        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            // as WeChat sends it: the answer in the extras, to the app's package
            MMessageActV2.send(app, MMessageActV2.Args().apply {
                targetPkgName = app.packageName
                targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
                content = "weixin://sendresp"
                bundle = android.os.Bundle().also {
                    PayResp().apply { errCode = code; prepayId = "wx$code" }.toBundle(it)
                    it.putString("wx_token_key", "com.tencent.mm.openapi.token")
                }
            })
            // Robolectric records the activity start instead of running it.
            val intent = shadowOf(app).nextStartedActivity
            // The class comes from the manifest's resolution of the intent, so the test follows
            // whatever activity is declared for it.
            val entry = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(entry.name) as Class<Activity>, intent).setup()
        }

        // Both the success code and the cancel code are expected as false.
        assertEquals(listOf("onWXPayResult" to false, "onWXPayResult" to false), reported)
    }
}
