// Stand-in for the ydk SDK's React Native helpers (private SDK, not served): a React Native map to an object.
package ydk.react;

import com.facebook.react.bridge.ReadableMap;

import ydk.core.utils.MapUtils;

public final class ReactUtils {

    private ReactUtils() {
    }

    public static <T> T mapToObject(ReadableMap map, Class<T> cls) {
        return map == null ? null : MapUtils.toObject(map.toHashMap(), cls);
    }
}
