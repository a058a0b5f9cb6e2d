// Robolectric shadow standing in for React Native's native bridge: the React context (the JavaScript engine, a native
// JSC library, and the bundle) is never created in the background, since JavaScript cannot run on the JVM.
package com.lorsavan.robolectric;

import com.facebook.react.ReactInstanceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReactInstanceManager.class, isInAndroidSdk = false)
public class ShadowReactInstanceManager {

    @Implementation
    protected void createReactContextInBackground() {
    }
}
