/*
 * Gives JS a module named YdkCacheModule that reports and empties the app's internal and external
 * cache folders. getCacheSize adds the byte lengths of both folders and resolves readable text.
 * clearCache empties both through CleanUtils and resolves true.
 */
package com.lorsavan.react.module

import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * @description：缓存大小与清除（内部与外部缓存目录，含图片缓存）
 */
class YdkCacheModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolves the size of both cache folders as text, e.g. "1.25MB".
     */
    @ReactMethod
    fun getCacheSize(promise: Promise) {
        val bytes = FileUtils.getLength(reactApplicationContext.cacheDir) +
                FileUtils.getLength(reactApplicationContext.externalCacheDir)
        // The 2 is the number of decimals, so 1310720 bytes resolves as "1.25MB".
        promise.resolve(ConvertUtils.byte2FitMemorySize(bytes, 2))
    }

    @ReactMethod
    fun clearCache(promise: Promise) {
        CleanUtils.cleanInternalCache()
        CleanUtils.cleanExternalCache()
        promise.resolve(true)
    }

    override fun getName(): String {
        return "YdkCacheModule"
    }
}
