// Robolectric shadows standing in for React Native's native bridge: the C++ side of NativeMap, ReadableNativeMap and
// WritableNativeMap, with the entries held in Java (numbers as Double, as the bridge hands them out).
package com.lorsavan.robolectric;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.LinkedHashMap;

@Implements(value = NativeMap.class, isInAndroidSdk = false)
public class ShadowNativeMap {

    final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    @Override
    public String toString() {
        return entries.toString();
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {

        @Implementation
        protected String[] importKeys() {
            return entries.keySet().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            return entries.values().toArray();
        }

        @Implementation
        protected Object[] importTypes() {
            return entries.values().stream().map(ShadowNativeArray::typeOf).toArray();
        }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {

        /**
         * React Native's initHybrid builds the C++ peer; this stub returns null and keeps the
         * entries in the Java map.
         */
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation
        protected void putBoolean(String key, boolean value) {
            entries.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            entries.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            entries.put(key, (double) value);
        }

        @Implementation
        protected void putNull(String key) {
            entries.put(key, null);
        }

        @Implementation
        protected void putString(String key, String value) {
            entries.put(key, value);
        }

        /**
         * React Native consumes a map or array put by this or putNativeArray, leaving it unusable;
         * this stub keeps the object, so later changes show here.
         */
        @Implementation
        protected void putNativeMap(String key, WritableNativeMap value) {
            entries.put(key, value);
        }

        @Implementation
        protected void putNativeArray(String key, WritableNativeArray value) {
            entries.put(key, value);
        }

        @Implementation
        protected void mergeNativeMap(ReadableNativeMap source) {
            entries.putAll(((ShadowNativeMap) Shadow.extract(source)).entries);
        }
    }
}
