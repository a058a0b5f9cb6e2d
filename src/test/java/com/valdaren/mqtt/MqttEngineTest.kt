/*
 * Runs the MQTT engine against a live broker under Robolectric. A separate Paho client first
 * leaves a retained message on the user's topic. The engine then connects as that user with an
 * observer attached, and the test checks for connect code 200, the single delivered payload and
 * the connected state. The broker address reaches the engine through the config override property,
 * which is set after Ydk.setup and before initMqttEngine.
 */
package com.valdaren.mqtt

import android.app.Application
import android.os.Looper
import com.lorsavan.BuildConfig
import com.valdaren.mqtt.listenter.Observer
import com.valdaren.mqtt.listenter.RequestCallbackWrapper
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ydk.core.Ydk
import ydk.core.YdkConfigManager

/** The MQTT engine against the local broker (mosquitto on 127.0.0.1:1883, started by build/test.sh). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MqttEngineTest {

    @After
    fun clearOverride() {
        // System properties are JVM-wide, so the override is cleared to keep it out of later
        // tests.
        System.clearProperty(YdkConfigManager.OVERRIDE_PROPERTY)
    }

    private fun runMainLooperUntil(done: () -> Boolean) {
        // After 15 seconds the wait ends, and the assertions then fail instead of the test
        // hanging.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the work queued on Robolectric's main looper, so anything the engine posts
            // there can run while the loop waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun messageOnTheUsersTopicReachesTheAttachedObserver() {
        val app = RuntimeEnvironment.getApplication()
        Ydk.setup(app, BuildConfig.YDK_CONFIG)
        System.setProperty(YdkConfigManager.OVERRIDE_PROPERTY, """{"mqtt":{"addr":"127.0.0.1:1883"}}""")
        MqttEngine.initMqttEngine(app)
        // A fresh id per run gives a topic that holds no retained message from an earlier run.
        val userId = "test${System.nanoTime()}"
        // retained, so that it waits on the broker for the subscription that follows the connect
        val publisher = MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), MemoryPersistence())
        publisher.connect()
        publisher.publish("toc/$userId", """{"cmd":50000}""".toByteArray(), 1, true)

        val received = mutableListOf<String>()
        var connectCode = 0
        val service = MqttEngine.getMQttService()
        service.attachMqttMessageObserve("test", Observer { received += it })
        service.connect("token", userId, object : RequestCallbackWrapper<Boolean>() {
            override fun onResult(code: Int, result: Boolean?, exception: Throwable?) {
                connectCode = code
            }
        })
        // The wait ends on the message alone, so the check of connectCode relies on the connect
        // callback having run by then.
        runMainLooperUntil { received.isNotEmpty() }

        assertEquals(200, connectCode)
        assertEquals(listOf("""{"cmd":50000}"""), received)
        assertEquals(true, service.isConnected)
        // Publishing an empty retained payload removes the retained message from the broker, as
        // MQTT defines.
        publisher.publish("toc/$userId", ByteArray(0), 1, true)
        publisher.disconnect()
        service.disconnect()
    }
}
