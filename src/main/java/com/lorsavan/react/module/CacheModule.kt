/*
 * Exposes a string key-value store to React Native through promise-based getItem, setItem and
 * removeItem, backed by the default SPUtils instance. Empty strings stand for absence. removeItem
 * writes "" rather than deleting the key, and getItem reports both a missing key and "" as null,
 * so a removed item reads back as null.
 */
package com.lorsavan.react.module

import com.blankj.utilcode.util.SPUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdaren.module_ui.utils.debugLogI

/**
 * @package：com.lorsavan.react.module
 */
class CacheModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var mSPInstance: SPUtils = SPUtils.getInstance()

    @ReactMethod
    fun getItem(key: String?, promise: Promise) {
        if (key.isNullOrEmpty()) {
            promise.resolve(null)
            return
        }
        val value = mSPInstance.getString(key, "")

        if (value.isNullOrEmpty()) {
            promise.resolve(null)
        } else {
            promise.resolve(value)
        }
        debugLogI("------" + name, "getItem:key:" + key + "   value:" + value)

    }


    @ReactMethod
    fun setItem(key: String?, value: String?, promise: Promise) {
        // Null or empty keys or values are skipped without error. The promise still resolves null,
        // so callers cannot tell a skipped write from a saved one.
        if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
            mSPInstance.put(key, value)
        }
        promise.resolve(null)
        debugLogI("------" + name, "setIte: key:" + key + "  value:" + value)
    }

    @ReactMethod
    fun removeItem(key: String?, promise: Promise) {
        if (!key.isNullOrEmpty()) {
            mSPInstance.put(key, "")
        }
        promise.resolve(true)

    }

    override fun getName(): String {
        return "CacheModule"
    }


}
