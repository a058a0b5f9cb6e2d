/*
 * Registers the app's native pieces with React Native: fourteen native modules and six view
 * managers, each built new on every call. Modules receive the React application context so they
 * can reach the current activity and application services; view managers are constructed without
 * it. JavaScript finds each module by the string its getName returns, such as LoginModule or
 * StatusBarModule. This list and those names together decide what the JavaScript side can call or
 * render.
 */
package com.lorsavan.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorsavan.react.module.BuglyModule;
import com.lorsavan.react.module.CacheModule;
import com.lorsavan.react.module.GrowingIOLocalModule;
import com.lorsavan.react.module.ImagePreviewModule;
import com.lorsavan.react.module.LoginCallModule;
import com.lorsavan.react.module.MemberInfoModule;
import com.lorsavan.react.module.NativeCallModule;
import com.lorsavan.react.module.NotificationModule;
import com.lorsavan.react.module.ScheduleModule;
import com.lorsavan.react.module.StatusBarModule;
import com.lorsavan.react.module.YdkCacheModule;
import com.lorsavan.react.module.bigimage.BigImageManager;
import com.lorsavan.react.module.dateview.DateViewAndroidManager;
import com.lorsavan.react.module.dateview.HourMinuteViewAndroidManager;
import com.lorsavan.react.module.dateview.MonthViewAndroidManager;
import com.lorsavan.react.module.wheelview.WheelViewManager;
import com.valdaren.module_ui.widget.loading_animation.LoadingReactManager;
import com.valdaren.module_ui.widget.loading_animation.LoadingReactModule;
import com.valdaren.module_ui.location.LocationModule;
import com.valdaren.module_ui.widget.share.SharePopupModule;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class AppNativeMainPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list. A module class left out of this list is not
        // reachable from JavaScript even though the class exists, so a new module needs its
        // constructor call added here.
        return Arrays.asList(
                new BuglyModule(reactContext),
                new CacheModule(reactContext),
                new GrowingIOLocalModule(reactContext),
                new ImagePreviewModule(reactContext),
                new LoginCallModule(reactContext),
                new StatusBarModule(reactContext),
                new LoadingReactModule(reactContext),
                new NotificationModule(reactContext),
                new YdkCacheModule(reactContext),
                new ScheduleModule(reactContext),
                new NativeCallModule(reactContext),
                new MemberInfoModule(reactContext),
                new SharePopupModule(reactContext),
                new LocationModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // These managers take no context in their constructors; each one backs a native component
        // type that JavaScript can render by name.
        return Arrays.asList(new BigImageManager()
                , new LoadingReactManager()
                , new DateViewAndroidManager()
                , new HourMinuteViewAndroidManager()
                , new MonthViewAndroidManager()
                , new WheelViewManager()
        );
    }
}
