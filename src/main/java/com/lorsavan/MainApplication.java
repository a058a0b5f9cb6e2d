/*
 * Application class that builds the React Native host and runs the app-wide setup in onCreate. It
 * also serves as navigation provider and component event emitter for the navigation library. The
 * native package list is the autolinked packages plus a fixed set appended after them. Each emit
 * method forwards to one EventEmitter, created on first use around the same host. Activity results
 * are passed on only for the QQ login request code.
 */
package com.lorsavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.growingio.android.plugin.rn.GrowingIOPackage;
import com.lorsavan.bugly.BuglyConfig;
import com.lorsavan.http.AppHttpConfiguration;
import com.lorsavan.react.AppNativeMainPackage;
import com.lorsavan.ui.HomeActivity;
import com.tencent.bugly.Bugly;
import com.valdaren.database.DAOManager;
import com.valdaren.module_ui.network.NetWorkUtils;
import com.valdaren.module_ui.utils.GrowingIOUtil;
import com.valdaren.module_ui.utils.LogUtil;
import com.valdaren.module_ui.widget.fresco_helper.Phoenix;
import com.valdaren.mqtt.MqttEngine;
import com.valdaren.network.http.HttpClient;
import com.valdaren.network.react.YdkNetworkPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ydk.album.react.YdkAlbumPackage;
import ydk.captcha.react.YdkCaptchaPackage;
import ydk.core.Ydk;
import ydk.core.YdkConfigManager;
import ydk.navigation.Navigation;
import ydk.navigation.event.EventEmitter;
import ydk.navigation.event.IEmitComponent;
import ydk.navigation.provider.NavigationProvider;
import ydk.navigation.react.YdkNavigationPackage;
import ydk.payment.YdkPaymentPackage;
import ydk.react.YdkReactPackage;
import ydk.share.qq.QQLogin;
import ydk.share.react.YdkSharePackage;
import ydk.ui.pickview.react.NativePickerPackage;

/**
 * 全局application
 */
public class MainApplication extends Application implements ReactApplication, IEmitComponent, NavigationProvider {

    /**
     * Created during field initialisation with this Application as its context, before onCreate
     * runs.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Guards against a null list from PackageList so that addAll below cannot throw.
            if (packages == null) {
                packages = new ArrayList<>();
            }
            packages.addAll(Arrays.asList(
                    new AppNativeMainPackage(),
                    new YdkNavigationPackage(),
                    new YdkReactPackage(),
                    new YdkNetworkPackage(),
                    new YdkAlbumPackage(),
                    new NativePickerPackage(),
                    new YdkSharePackage(),
                    new YdkPaymentPackage(),
                    new YdkCaptchaPackage(),
                    new GrowingIOPackage()
            ));
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            // Name of the JS entry module that the bundle is loaded from.
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows BuildConfig.DEBUG, which is false in the release
            // BuildConfig, so it is off there.
            return BuildConfig.DEBUG;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    private EventEmitter eventEmitter;

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be ready before the next line touches the React instance manager, which
        // loads native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        // initializeFlipper has an empty body, so this call's effect is evaluating
        // getReactInstanceManager, which creates the manager if it does not yet exist.
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

        // Loads the JSON config string; initBugly below reads its app id through YdkConfigManager
        // and runs after this call.
        Ydk.setup(this, BuildConfig.YDK_CONFIG);
        Phoenix.init(this);

        // Activity 工具初始化 默认 Application
        Utils.init(this);

        initOkhttp();
        MqttEngine.initMqttEngine(this);
        DAOManager.getInstance().prepare(this);

        Navigation.init(this, this);

        initBugly();
        NetWorkUtils.INSTANCE.initUtils(this);

        // Starts the "AndroidLazyPage" component in a root view that is never attached, so the JS
        // side starts early. Any exception is logged, not rethrown, so onCreate continues.
        lazyRNpage();

        // Fallback channel. If metaData is null, getString throws, the catch logs it, and channel
        // keeps this value. If the key is missing, the null is reset here by the isEmpty check.
        String channel = "developer-default";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("JPUSH_CHANNEL");
            if (TextUtils.isEmpty(channel)) {
                channel = "developer-default";
            }
        } catch (Exception e) {
            LogUtil.e("channel","获取渠道出错" + e.getMessage());
        }


        GrowingIOUtil.initConfig(this, channel,BuildConfig.DEBUG);
    }

    private void initOkhttp() {
        HttpClient.INSTANCE.initHttpClient(new AppHttpConfiguration());
    }

    private void initBugly() {
        Bugly.init(this, YdkConfigManager.getConfig(BuglyConfig.class).getAppId(), BuildConfig.DEBUG);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come after super.attachBaseContext and before classes from secondary dex files are
        // needed, which is why it is not in onCreate.
        MultiDex.install(this);
    }

    private static void initializeFlipper(
            Context context,
            ReactInstanceManager reactInstanceManager) {
    }

    @Override
    public void emitComponentDidDisappear(@NonNull String componentId, @NonNull String data) {
        getEventEmitter().emitComponentDidDisappear(componentId, data);
    }

    @Override
    public void emitComponentDidAppear(@NonNull String componentId, @NonNull String data) {
        getEventEmitter().emitComponentDidAppear(componentId, data);
    }

    @Override
    public void emitComponentReceiveResult(@NonNull String componentId, @NonNull Bundle data) {
        getEventEmitter().emitComponentReceiveResult(componentId, data);
    }

    @Override
    public void emitChangeLoginResult() {
        getEventEmitter().emitChangeLoginResult();
    }

    /**
     * Only the QQ login request code is forwarded; every other result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理第三方登陆返回值
        if (requestCode == QQLogin.Companion.getQQLoginRequestCode()) {
            QQLogin.Companion.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isActivityResult(int requestCode, int resultCode) {
        // True only for the QQ login request code, matching what onActivityResult handles.
        return (requestCode == QQLogin.Companion.getQQLoginRequestCode()
                );
    }

    @NonNull
    @Override
    public Class<? extends Activity> getHomeActivityClass() {
        return HomeActivity.class;
    }

    @NonNull
    @Override
    public List<String> getSecureRNComponent() {
        // Returns an empty list, so no React Native component is marked secure.
        return new ArrayList<>();
    }

    @NonNull
    private EventEmitter getEventEmitter() {
        // Created on the first emit, not in onCreate; later calls reuse the same instance and
        // host.
        if (eventEmitter == null) {
            eventEmitter = new EventEmitter(getReactNativeHost());
        }
        return eventEmitter;
    }

    /**
     * 提前启动 RN 懒加载页面
     */
    private void lazyRNpage() {
        try {
            ReactRootView reactRootView = new ReactRootView(this);
            reactRootView.setEventListener(rootView -> Log.e("hh", "lazyRNpage setEventListener"));
            reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), "AndroidLazyPage");
        } catch (Exception e) {
            Log.e("hh", "lazyRNpage error" +  e.getMessage());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so this provider never consumes the back press.
        return false;
    }

    @NonNull
    @Override
    public IEmitComponent providerEventEmitter() {
        // Returns this Application, whose emit methods forward to the shared EventEmitter.
        return this;
    }
}
