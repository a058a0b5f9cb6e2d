// Stand-in for the ydk SDK's entry point (private SDK, not served): setup with the app and its config JSON, the
// application context, runtime permission requests, the React Native event emitter and the SDK's modules.
package ydk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import ydk.core.permissions.RxPermissions;
import ydk.navigation.event.EventEmitter;

public final class Ydk {

    private static final Map<Class<?>, Object> MODULES = new HashMap<>();
    private static Application application;
    private static EventEmitter eventEmitter;

    private Ydk() {
    }

    public static void setup(Application app, String configJson) {
        application = app;
        YdkConfigManager.setup(configJson);
        eventEmitter = app instanceof ReactApplication ? new EventEmitter(((ReactApplication) app).getReactNativeHost()) : null;
    }

    public static Context getApplicationContext() {
        return application;
    }

    /** Emits to React Native; null when the app given to setup is no React Native host. */
    public static EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    /** Asks for the permissions at run time: emits true when all are granted, fails with a SecurityException if not. */
    public static Observable<Boolean> getPermissions(Activity activity, String... permissions) {
        return new RxPermissions((FragmentActivity) activity).requestEachCombined(permissions).map(permission -> {
            if (!permission.granted) {
                throw new SecurityException("permission denied: " + permission.name);
            }
            return true;
        });
    }

    /** The SDK module of that class, one per process. */
    public static synchronized <T> T getModule(Class<T> cls) {
        Object module = MODULES.get(cls);
        if (module == null) {
            try {
                module = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no ydk module " + cls.getName(), e);
            }
            MODULES.put(cls, module);
        }
        return cls.cast(module);
    }
}
