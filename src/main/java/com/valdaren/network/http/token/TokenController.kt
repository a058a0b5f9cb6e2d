package com.valdaren.network.http.token

import com.valdaren.network.http.EventBusRefreshToken
import com.valdaren.network.http.EventBusTokenLose
import com.valdaren.network.http.HttpClient
import org.greenrobot.eventbus.EventBus
import java.io.IOException

object TokenController {

    /**
     * Renews the token through the configuration, one caller at a time. The new token goes to
     * TokenCache and EventBusRefreshToken; a refused renewal posts EventBusTokenLose and throws
     * code "1000". A network failure is thrown as it is and keeps the login.
     */
    @Synchronized
    @Throws(Exception::class)
    fun renewToken() {
        val model = try {
            HttpClient.getHttpConfiguration().renewToken()
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val vo = model?.data
        if (vo == null || model.code == "1000" || vo.token.isNullOrEmpty() || vo.refreshToken.isNullOrEmpty()) {
            EventBus.getDefault().post(EventBusTokenLose())
            throw TokenIllegalStateException(model?.errorMsg ?: "登录信息过期", "1000")
        }
        TokenCache.refreshToken(HttpHeader(vo.token, vo.refreshToken))
        EventBus.getDefault().post(EventBusRefreshToken(vo))
    }
}
