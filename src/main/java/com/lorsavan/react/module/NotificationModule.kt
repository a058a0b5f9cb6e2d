/*
 * Bridges the local notification store to React Native, offering two paged queries, read marking
 * and deletion. Each query wraps a DAO call in an RxJava Observable with no scheduler, so the
 * lookup, JSON parsing and promise settlement all run on the thread that invokes the bridge
 * method. Each returned record's raw resource string is parsed with Gson into resourceParsed
 * before the list is converted to a writable array. A null list rejects the promise with a
 * NullPointerException. Marking as read goes through the push plugin's NotificationCacheManager,
 * while deletion goes through the DAO.
 */
package com.lorsavan.react.module

import android.util.Log
import cn.jiguang.plugins.push.common.NotificationCacheManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.valdaren.database.DAOManager
import com.valdaren.database.entity.notification.ResourceData
import io.reactivex.Observable
import ydk.react.ArgumentsUtils

/**
 * @package：com.lorsavan.react.module
 * @description：系统信息
 */
class NotificationModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    var TAG = "Notification_Tag"

    /**
     * 系统通知列表
     */
    @ReactMethod
    fun getNotificationList(pageSize: Int, pageNumber: Int, promise: Promise) {
//        执行数据库操作
        Observable.create { emitter ->
            run {
                val gson = Gson();
                val notifications =
                    DAOManager.getInstance().notificationServer.getNotifications(pageSize, pageNumber)
                Log.i(TAG, "getNotificationList" + notifications + "  thread:" + Thread.currentThread().name)
                // A null result from the DAO becomes an error, which reaches the subscriber's
                // error callback and rejects the promise instead of resolving an empty array.
                if (null == notifications) {
                    emitter.onError(NullPointerException("notifications is null"))
                } else {
//                    解析
                    notifications.map {
                        // Gson's fromJson on a null resource yields null. Malformed JSON throws
                        // inside create, and RxJava routes that to the error callback.
                        it.resourceParsed = gson.fromJson(it.resource,ResourceData::class.java);
                    }
                    emitter.onNext(notifications)
                    emitter.onComplete();
                }
            }
        }.subscribe({
            promise.resolve(ArgumentsUtils.toWritableArray(it));
        }, {
            promise.reject(it);
        })
    }

    /**
     * 按类型获取系统通知列表
     */
    @ReactMethod
    fun getNotificationListByType(
        pageSize: Int,
        pageNumber: Int,
        type: String,
        promise: Promise
    ) {
//        执行数据库操作
        Observable.create { emitter ->
            run {
                val gson = Gson();
                val notifications =
                    DAOManager.getInstance().notificationServer.getNotificationsByTypes(pageSize, pageNumber,type)
                Log.i(TAG, "getNotificationList" + notifications + "  thread:" + Thread.currentThread().name)
                if (null == notifications) {
                    emitter.onError(NullPointerException("notifications is null"))
                } else {
//                    解析
                    notifications.map {
                        it.resourceParsed = gson.fromJson(it.resource,ResourceData::class.java);
                    }

                    
                    emitter.onNext(notifications)
                    emitter.onComplete();
                }
            }
        }.subscribe({
            promise.resolve(ArgumentsUtils.toWritableArray(it));
        }, {
            promise.reject(it);
        })
    }

    @ReactMethod
    fun markAsRead(messageId: String, promise: Promise) {
        NotificationCacheManager.getInstance().markAsRead(messageId)
        promise.resolve(true)
    }

    @ReactMethod
    fun update(messageId: String, promise: Promise) {
        promise.resolve(true)
    }

    @ReactMethod
    fun delete(messageId: String, promise: Promise) {
        // The promise resolves true whether or not any record matched messageId.
        DAOManager.getInstance().notificationServer.delete(messageId)
        promise.resolve(true)
    }

    @ReactMethod
    fun deleteAll(promise: Promise) {

        DAOManager.getInstance().notificationServer.deleteAll();
        promise.resolve(true)
    }

    override fun getName(): String {
        return "NotificationModule"
    }
}
