/*
 * Answers whether a network is connected using the ConnectivityManager stored by initUtils; before
 * initUtils runs, isConnect returns false.
 */
package com.valdaren.module_ui.network

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtils {
    private var mConnectivityManager: ConnectivityManager? = null

    fun initUtils(context: Context) {
        mConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Suppress("DEPRECATION")
    fun isConnect(): Boolean = mConnectivityManager?.activeNetworkInfo?.isConnected == true
}
