/*
 * Thin wrappers over Android Log that write error, info and debug messages under one shared tag.
 */
package com.valdaren.mqtt.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "IM-----------";

    public static void e(String msg){
        Log.e(TAG, msg);
    }

    public static void i(String msg){
        Log.i(TAG, msg);
    }

    public static void d(String msg){
        Log.d(TAG, msg);
    }
}
