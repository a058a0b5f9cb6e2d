package com.valdaren.module_ui.location

import com.facebook.react.bridge.ReadableMap
import org.greenrobot.eventbus.EventBus

/**
 * Closes the location screen.
 */
class CloseRunnable(private val message: String) : Runnable {
    override fun run() {
        EventBus.getDefault().post(LocationEvent(1, message))
    }
}

/**
 * Hands the chosen location ("ids" and "names", one per level) to the location screen, which then
 * closes.
 */
class PushRunnable(private val data: ReadableMap?) : Runnable {
    override fun run() {
        val ids = data?.getArray("ids")?.toArrayList()?.map { (it as Number).toLong() }
        val names = data?.getArray("names")?.toArrayList()?.map { it.toString() }
        EventBus.getDefault().post(LocationEvent(2, ids = ids, names = names))
    }
}
