// Stand-in for the ydk SDK's argument helpers (private SDK, not served): plain objects as React Native maps and arrays
// (their JSON form: field names as keys, numbers as doubles).
package ydk.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public final class ArgumentsUtils {

    private static final Gson GSON = new Gson();

    private ArgumentsUtils() {
    }

    public static WritableMap toWritableMap(Object object) {
        return object == null ? Arguments.createMap() : Arguments.makeNativeMap(GSON.fromJson(GSON.toJson(object), Map.class));
    }

    public static WritableArray toWritableArray(List<?> list) {
        return list == null ? Arguments.createArray() : Arguments.makeNativeArray(GSON.fromJson(GSON.toJson(list), List.class));
    }
}
