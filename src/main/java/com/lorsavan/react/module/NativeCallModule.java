/*
 * Exposes native helpers to JavaScript under the name NativeCall. One reports the logged-in user's
 * id so automatic login can be offered. Another copies a local file into a temporary folder under
 * the public Downloads directory and returns the copy's file URI.
 */
package com.lorsavan.react.module;

import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.valdaren.database.DAOManager;
import com.valdaren.database.entity.UserInfo;

import java.io.File;

import javax.annotation.Nonnull;

import ydk.core.utils.FileUtils;

public class NativeCallModule extends ReactContextBaseJavaModule {

    private final String NAME = "NativeCall";

    public NativeCallModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /*
     * 返回已登录用户的userId，未登录时返回null
     * */
    @ReactMethod
    public void autoLoginAvailable(Promise promise) {
        try {
            UserInfo user = DAOManager.getInstance().getLoginServ().getLoginUserInfo();
            if (user != null) {
                WritableMap map = Arguments.createMap();
                // The string user id is sent as a double, so it has to parse as a number; a
                // non-numeric id throws NumberFormatException, and the promise is rejected.
                map.putDouble("userId", Double.parseDouble(user.getUserId()));
                promise.resolve(map);
            } else {
                promise.resolve(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /*
     * 获取本地文件，path格式为：file///
     * */
    @ReactMethod
    public void getLocalSdcardPath(String path, Promise promise) {
        try {
            // 转成file类
            File file = new File(Uri.parse(path).getPath());

            // 使用时间戳来防止重名
            String timeStamp = System.currentTimeMillis() + "-";
            // The copy goes to Downloads/xfmy/.temp, prefixed with the current time in
            // milliseconds, as in 1234-a.jpg, so repeated copies of one file do not overwrite each
            // other.
            File file2 = new File(Environment.getExternalStoragePublicDirectory("Downloads").getAbsolutePath() + "/xfmy/.temp", timeStamp + file.getName());
            // Any failure during the copy is caught below and rejects the promise.
            FileUtils.copy(file.getAbsolutePath(), file2.getAbsolutePath());

            promise.resolve(Uri.fromFile(file2).toString());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }


    /*
     * rn关闭功能页面
     * */
    @ReactMethod
    public void onCloseFeaturePage() {
    }

    /*
     * rn打开页面
     * */
    @ReactMethod
    public void onOpenPage(String page, Promise promise) {
    }
}
