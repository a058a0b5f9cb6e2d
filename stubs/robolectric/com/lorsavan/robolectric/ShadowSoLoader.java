// Robolectric shadow standing in for React Native's native bridge: SoLoader loads no library (the .so files are
// Android binaries that cannot load on the JVM).
package com.lorsavan.robolectric;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
        return true;
    }
}
