// Robolectric shadow standing in for React Native's native bridge: Arguments.createMap / createArray give JavaOnlyMap /
// JavaOnlyArray. (makeNativeMap / makeNativeArray are declared to return native maps: they run as written, over the
// native maps of ShadowNativeMap / ShadowNativeArray.)
package com.lorsavan.robolectric;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Arguments.class, isInAndroidSdk = false)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
