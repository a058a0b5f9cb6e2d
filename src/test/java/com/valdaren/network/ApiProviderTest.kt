/*
 * Tests the app's HTTP stack against an in-process JDK HttpServer on a free loopback port. Each
 * test queues raw JSON envelopes in replies. The server answers each request with the next
 * envelope in order and records the request's path and headers in requests. start points the base
 * URL override at that server, builds the HTTP client and seeds the token cache. The tests then
 * check unwrapping through transformData, mapping of a failing code to an error, token renewal
 * with a retry, and the upload route.
 */
package com.valdaren.network

import android.app.Application
import android.os.Looper
import com.lorsavan.BuildConfig
import com.lorsavan.http.AppHttpConfiguration
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.valdaren.api.provider.ProvideFateloveApiServer
import com.valdaren.module_core.common.exception.handleError
import com.valdaren.module_core.common.extensions.transformData
import com.valdaren.network.http.HttpClient
import com.valdaren.network.http.token.HttpHeader
import com.valdaren.network.http.token.TokenCache
import com.valdaren.network.io.service.OssUploadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ydk.core.Ydk
import ydk.core.YdkConfigManager
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** API providers against a local HTTP server that answers the queued envelopes in turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiProviderTest {
    /**
     * remove() throws on an empty queue, so a test must queue one reply for every request its call
     * causes.
     */
    private val replies = ConcurrentLinkedQueue<String>()
    private val requests = ConcurrentLinkedQueue<Pair<String, Headers>>()
    /**
     * Port 0 lets the OS choose a free port, which is read back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path to exchange.requestHeaders
            val body = replies.remove().toByteArray()
            // The HTTP status is 200 even for failing envelopes, so failure is carried only by the
            // status and code fields in the JSON.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    @Before
    fun start() {
        server.start()
        Ydk.setup(RuntimeEnvironment.getApplication(), BuildConfig.YDK_CONFIG)
        // The base URL carries the /gateway prefix that every asserted path starts with.
        System.setProperty(YdkConfigManager.OVERRIDE_PROPERTY, """{"httpBaseUrl":"http://127.0.0.1:${server.address.port}/gateway"}""")
        HttpClient.initHttpClient(AppHttpConfiguration())
        // Token t1 and user id 1001 are the values the first request is expected to send as
        // headers.
        TokenCache.refreshToken(HttpHeader("t1", "r1").apply { userId = "1001" })
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(YdkConfigManager.OVERRIDE_PROPERTY)
    }

    /** Subscribes to the invite flag through transformData and runs the main looper until it answers. */
    private fun inviteFlag(): Any {
        var result: Any? = null
        // On success the unwrapped value is stored; on failure the Throwable itself is stored, so
        // callers cast as they need.
        ProvideFateloveApiServer.provideInviteFlagServer().get().compose(transformData())
            .subscribe({ result = it.get() }, { result = it })
        // If nothing arrives within 10 seconds, result!! throws a NullPointerException and the
        // test fails.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun callReachesTheServerWithPathAndHeadersAndIsUnwrapped() {
        replies += """{"status":true,"code":"200","msg":"成功","data":1.0,"currentTime":1}"""

        assertEquals(1.0, inviteFlag())
        // single() also asserts that exactly one request reached the server.
        val (path, headers) = requests.single()
        assertEquals("/gateway/fatelove/v1.0/pb/invite/invite-flag", path)
        assertEquals(listOf("t1", "1001", "lovelorn", "fatelove"),
            listOf("token", "userid", "tenantId", "appId").map { headers.getFirst(it) })
    }

    @Test
    fun failingCodeBecomesTheErrorThatHandleErrorSees() {
        // status false with code 1000 fails the stream, and handleError turns that Throwable into
        // an error that carries the code and message.
        replies += """{"status":false,"code":"1000","msg":"登录信息失效","errorMsg":"登录信息失效"}"""

        val error = handleError(inviteFlag() as Throwable)
        assertEquals("1000", error.error_code)
        assertEquals("登录信息失效", error.error_msg)
    }

    @Test
    fun expiredTokenIsRenewedAndTheCallRunsAgain() {
        // The replies come in call order: code 101 for the first call, then the refresh reply with
        // token t2, then data for the retried call.
        replies += """{"status":false,"code":"101","msg":"登录已过期"}"""
        replies += """{"status":true,"code":"200","data":{"token":"t2","refreshToken":"r2"}}"""
        replies += """{"status":true,"code":"200","data":1.0}"""

        assertEquals(1.0, inviteFlag())
        // In requests, index 1 is the refresh call and index 2 is the retry, which must already
        // carry the new token t2.
        assertEquals("/gateway/fatelove/v1.0/pb/auth/action/refreshToken", requests.elementAt(1).first)
        assertEquals("t2", requests.elementAt(2).second.getFirst("token"))
        // The user id outlives the refresh, although the refresh reply carries no userId.
        assertEquals("1001", TokenCache.getHttpHeader().userId)
    }

    @Test
    fun uploadGoesToTheBackEndsFileRoute() {
        replies += """{"status":true,"code":"200","data":{"url":"http://127.0.0.1/files/1.png","width":2,"height":3}}"""
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val info = OssUploadService().upload(file.path).blockingFirst()
        assertEquals(listOf(true, "http://127.0.0.1/files/1.png", 2, 3), listOf(info.isCompleted, info.url, info.width, info.height))
        // The upload goes to /gateway/files, under the same base URL as the API calls.
        assertEquals("/gateway/files", requests.single().first)
    }
}
