// Robolectric shadows standing in for React Native's native bridge: the C++ side of NativeArray, ReadableNativeArray
// and WritableNativeArray, with the items held in Java (numbers as Double, as the bridge hands them out).
package com.lorsavan.robolectric;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(value = NativeArray.class, isInAndroidSdk = false)
public class ShadowNativeArray {

    final ArrayList<Object> items = new ArrayList<>();

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        }
        return value instanceof ReadableNativeMap ? ReadableType.Map : ReadableType.Array;
    }

    @Implementation
    @Override
    public String toString() {
        return items.toString();
    }

    @Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {

        @Implementation
        protected Object[] importArray() {
            return items.toArray();
        }

        @Implementation
        protected Object[] importTypeArray() {
            return items.stream().map(ShadowNativeArray::typeOf).toArray();
        }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {

        @Implementation
        protected static HybridData initHybrid() {
            // React Native's initHybrid builds the C++ peer; this stub returns null and keeps the
            // items in the Java list.
            return null;
        }

        @Implementation
        protected void pushNull() {
            items.add(null);
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            items.add(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            items.add(value);
        }

        @Implementation
        protected void pushInt(int value) {
            items.add((double) value);
        }

        @Implementation
        protected void pushString(String value) {
            items.add(value);
        }

        /**
         * React Native consumes an array or map pushed by this or pushNativeMap, leaving it
         * unusable; this stub keeps the object, so later changes to it show here.
         */
        @Implementation
        protected void pushNativeArray(WritableNativeArray value) {
            items.add(value);
        }

        @Implementation
        protected void pushNativeMap(WritableNativeMap value) {
            items.add(value);
        }
    }
}
