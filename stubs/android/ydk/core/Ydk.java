// Stand-in for the ydk SDK's entry point (private SDK, not served): setup with the app and its config JSON, the
// application context, permission requests, the React Native event emitter and the SDK's modules.
package ydk.core;

import android.app.Application;
import android.content.Context;

public final class Ydk {

    private static Application application;

    private Ydk() {
    }

    public static void setup(Application app, String configJson) {
        application = app;
        YdkConfigManager.setup(configJson);
    }

    public static Context getApplicationContext() {
        return application;
    }
}
