package com.lorsavan

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorsavan.backend.BackendServer
import com.lorsavan.http.AppHttpConfiguration
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.AuthToken
import com.valdaren.database.entity.UserInfo
import com.valdaren.module_ui.widget.fresco_helper.Phoenix
import com.valdaren.mqtt.MqttEngine
import com.valdaren.mqtt.listenter.ObserverCache
import com.valdaren.mqtt.listenter.RequestCallbackWrapper
import com.valdaren.network.http.HttpClient
import org.greenrobot.eventbus.EventBus
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.Shadows.shadowOf
import ydk.core.Ydk
import ydk.core.YdkConfigManager
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The back-end stand-in for a test: the app's settings point at it, and the stores, the HTTP client,
 * the MQTT engine and Fresco start as MainApplication starts them.
 */
object TestBackend {
    lateinit var server: BackendServer

    fun start(app: Application): BackendServer {
        server = BackendServer.start(0, "tcp://127.0.0.1:1883")
        Ydk.setup(app, BuildConfig.YDK_CONFIG)
        System.setProperty(YdkConfigManager.OVERRIDE_PROPERTY,
            """{"httpBaseUrl":"${server.baseUrl()}","mqtt":{"addr":"127.0.0.1:1883"}}""")
        // a new start of the app: activities of earlier tests, still alive in this JVM, get no more events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // DAOManager is a singleton that keeps its first session: a new start for this test's app
        DAOManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        DAOManager.getInstance().prepare(app)
        MqttEngine.initMqttEngine(app)
        HttpClient.initHttpClient(AppHttpConfiguration())
        Phoenix.init(app)
        return server
    }

    fun stop() {
        MqttEngine.getMQttService().disconnect()
        server.stop()
        System.clearProperty(YdkConfigManager.OVERRIDE_PROPERTY)
    }

    /** Calls a route of the stand-in as another client; answers the envelope's data. */
    fun call(method: String, path: String, token: String? = null, body: String? = null): JsonElement {
        val connection = URL(server.baseUrl() + "/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("token", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["data"]
    }

    /** The stand-in's LoginVO for a seeded account. */
    fun login(phone: String): JsonObject = call("POST", "fatelove/v1.0/pb/user-accounts/action/loginByPhone",
        body = """{"userPhone":"$phone","userPwd":"123456"}""").asJsonObject

    /** Logs the app in, as LoginModule does with what the JS login page hands it. */
    fun loginApp(phone: String): JsonObject = login(phone).also {
        DAOManager.getInstance().loginServ.saveLoginInfo(Gson().fromJson(it["authInfo"], AuthToken::class.java),
            Gson().fromJson(it["user"], UserInfo::class.java))
    }

    /** Logs the app in with the member detail too, as LoginModule stores it when the JS login page hands it. */
    fun loginMember(phone: String): String = loginApp(phone)["authInfo"].asJsonObject["token"].asString.also {
        DAOManager.getInstance().loginServ.updateMember(
            call("GET", "fatelove/v1.0/pt/member-basic-infos/action/member-detail-me", it).toString())
    }

    /** Connects the app's MQTT engine as HomeActivity does; returns once its subscription gets what is published. */
    fun connectMqtt(token: String, userId: String) {
        MqttEngine.getMQttService().connect(token, userId, object : RequestCallbackWrapper<Boolean>() {
            override fun onResult(code: Int, result: Boolean?, throwable: Throwable?) {}
        })
        awaitMqtt(userId)
    }

    /** Returns once the app's MQTT subscription gets what is published to the user's topic. */
    fun awaitMqtt(userId: String) {
        var probed = false
        ObserverCache.attachMqttMessageObserve("probe") { probed = true }
        val probe = MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), MemoryPersistence()).apply { connect() }
        runMainLooperUntil { probe.publish("toc/$userId", """{"cmd":0}""".toByteArray(), 1, false); probed }
        probe.disconnect()
        ObserverCache.dettachMqttMessageObserve("probe")
    }

    fun runMainLooperUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // the main looper's clock follows the time that passes (frames, delayed posts)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
