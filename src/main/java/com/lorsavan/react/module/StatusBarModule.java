/*
 * Lets JavaScript, through the module StatusBarModule, hide or show the status bar and switch its
 * icon colour. It also reports bar heights, the Android SDK level and notch details for the
 * current activity. Each method that touches a window first looks up the current activity. When
 * there is none, it logs a warning and returns, or rejects with code 500 in getConstants. Window
 * changes and measurements run through UiThreadUtil.runOnUiThread, so they take effect after the
 * bridge call returns, and getConstants settles its promise from that UI-thread task.
 */
package com.lorsavan.react.module;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;

import ydk.core.utils.DensityUtils;
import ydk.core.utils.LiuhaiUtils;
import ydk.core.utils.StatusBarUtils;
import ydk.core.utils.SystemUtils;

/**
 * Provides an interface to the status bar, allowing its appearance style to be set and the style
 * of the current activity, dismissing the notch in Android.
 */
public class StatusBarModule extends ReactContextBaseJavaModule {

    /**
     * These are the key names in the map getConstants returns; changing one renames the field that
     * JavaScript receives.
     */
    private static final String TOP_BAR_HEIGHT_KEY = "topBarHeight";
    private static final String STATUS_BAR_HEIGHT_KEY = "statusBarHeight";
    private static final String SDK_INT = "sdkInt";
    private static final String NOTCH = "notch";
    private static final String HAS_NOTCH = "hasNotch";
    private static final String NOTCH_HEIGHT = "notchHeight";
    private static final String NOTCH_WIDTH = "notchWidth";


    public StatusBarModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 设置状态栏是否隐藏
     */
    @ReactMethod
    public void setStatusBarHidden(boolean hidden) {
        // The activity is captured once here, and the UI-thread task uses that reference even if a
        // different activity comes to the front before the task runs.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            FLog.w("ReactNative", "StatusBarModule: Ignored status bar change, current activity is null.");
            return;
        }
        UiThreadUtil.runOnUiThread(
                () -> {
                    // On Android 9 and later, hiding also lets content extend into the short-edge
                    // cutout, and showing restores the default cutout mode, so the two branches
                    // mirror each other.
                    if (hidden) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            currentActivity.getWindow().setAttributes(lp);
                        }
                        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN and keeps the bar
                        // shown, so hiding must clear it while adding the fullscreen flag.
                        currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                            currentActivity.getWindow().setAttributes(lp);
                        }
                        // The reverse pair of flags: forcing not-fullscreen and clearing
                        // fullscreen brings the bar back.
                        currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
    }

    /**
     * 状态栏图标主题更改
     *
     * @param style 0:dark-content，1:light-content
     */
    @ReactMethod
    public void setStatusBarStyle(int style) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            FLog.w("ReactNative", "StatusBarModule: Ignored status bar change, current activity is null.");
            return;
        }
        UiThreadUtil.runOnUiThread(
                () -> StatusBarUtils.setDarkStatusIcon(currentActivity, style == 0));
    }

    /**
     * 返回状态栏图标主题，固定为0
     *
     * @param promise Promise
     */
    @ReactMethod
    public void statusBarStyle(Promise promise) {
        // Always answers 0 and does not read the window, so it does not reflect an earlier
        // setStatusBarStyle(1).
        promise.resolve(0);
    }

    /**
     * 常量统一获取
     *
     * @param promise Promise
     */
    @ReactMethod
    public void getConstants(Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            FLog.w("ReactNative", "StatusBarModule: Ignored status bar change, current activity is null.");
            // Unlike the setters, this method rejects instead of returning silently, so the
            // caller's promise still settles.
            promise.reject("500", "current activity is null");
            return;
        }

        UiThreadUtil.runOnUiThread(
                () -> {
                    WritableMap map = Arguments.createMap();
                    // Heights are converted from pixels to dp with the activity's density; for
                    // example, 72 px at density 3.0 gives 24.
                    map.putDouble(STATUS_BAR_HEIGHT_KEY, DensityUtils.px2dip(currentActivity, SystemUtils.getStatusBarHeight(currentActivity)));
                    map.putDouble(TOP_BAR_HEIGHT_KEY, DensityUtils.px2dip(currentActivity, SystemUtils.getTopBarHeight(currentActivity)));
                    map.putInt(SDK_INT, Build.VERSION.SDK_INT);
                    WritableMap notch = Arguments.createMap();
                    boolean hasNotch = LiuhaiUtils.hasNotch(currentActivity);
                    if (hasNotch) {
                        // The size array is read as width at index 0 and height at index 1, in the
                        // units LiuhaiUtils returns, with no dp conversion.
                        int[] notchSize = LiuhaiUtils.getNotchSize(currentActivity);
                        notch.putDouble(NOTCH_WIDTH, notchSize[0]);
                        notch.putDouble(NOTCH_HEIGHT, notchSize[1]);
                    }
                    // hasNotch is always present, but notchWidth and notchHeight are added only
                    // when a notch is found, so readers should check hasNotch first.
                    notch.putBoolean(HAS_NOTCH, hasNotch);
                    map.putMap(NOTCH, notch);

                    promise.resolve(map);
                });
    }

    @Nonnull
    @Override
    public String getName() {
        return "StatusBarModule";
    }
}
