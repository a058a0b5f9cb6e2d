// Stand-in for the ydk SDK's config manager (private SDK, not served): the JSON given to Ydk.setup, with the JSON of the
// Java system property "ydk.config" merged over it, fills @YdkConfigNode classes field by field (@YdkConfigValue keys).
package ydk.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import ydk.annotations.YdkConfigValue;

public final class YdkConfigManager {

    /** Name of the system property whose JSON overrides the setup JSON, key by key. */
    public static final String OVERRIDE_PROPERTY = "ydk.config";

    private static final Gson GSON = new Gson();
    private static JsonObject setupConfig = new JsonObject();

    private YdkConfigManager() {
    }

    static void setup(String json) {
        setupConfig = json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    /** The setup JSON with the override merged over it (read anew on each call). */
    private static JsonObject getConfigJson() {
        JsonObject merged = setupConfig.deepCopy();
        String override = System.getProperty(OVERRIDE_PROPERTY);
        if (override != null && !override.trim().isEmpty()) {
            merge(merged, JsonParser.parseString(override).getAsJsonObject());
        }
        return merged;
    }

    public static <T> T getConfig(Class<T> cls) {
        JsonObject config = getConfigJson();
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T node = constructor.newInstance();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    YdkConfigValue value = field.getAnnotation(YdkConfigValue.class);
                    JsonElement element = value == null ? null : find(config, value.name());
                    if (element != null && !element.isJsonNull()) {
                        field.setAccessible(true);
                        field.set(node, GSON.fromJson(element, field.getGenericType()));
                    }
                }
            }
            return node;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot fill config node " + cls.getName(), e);
        }
    }

    private static JsonElement find(JsonObject config, String dottedName) {
        JsonElement current = config;
        for (String key : dottedName.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current;
    }

    private static void merge(JsonObject base, JsonObject override) {
        for (Map.Entry<String, JsonElement> entry : override.entrySet()) {
            JsonElement old = base.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                base.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
