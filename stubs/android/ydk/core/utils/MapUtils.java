// Stand-in for the ydk SDK's map helpers (private SDK, not served): a map (e.g. a React Native map's toHashMap) to an object.
package ydk.core.utils;

import com.google.gson.Gson;

import java.util.Map;

public final class MapUtils {

    private static final Gson GSON = new Gson();

    private MapUtils() {
    }

    /** Keys are field names; numbers (which React Native gives as doubles) fit int, long or double fields. */
    public static <T> T toObject(Map<String, Object> map, Class<T> cls) {
        return GSON.fromJson(GSON.toJsonTree(map), cls);
    }
}
