package com.valdaren.network.http

import com.valdaren.network.http.config.DefHttpConfiguration
import com.valdaren.network.http.retrofit.RetrofitManage

/**
 * Holds the configuration that every request reads its headers and token renewal from.
 */
object HttpClient {
    private var configuration = DefHttpConfiguration()

    fun initHttpClient(configuration: DefHttpConfiguration) {
        this.configuration = configuration
        RetrofitManage.reset()
    }

    fun getHttpConfiguration(): DefHttpConfiguration = configuration

    fun getClient(): RetrofitManage = RetrofitManage.instance
}
