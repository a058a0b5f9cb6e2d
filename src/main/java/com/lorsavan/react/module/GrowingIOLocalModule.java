/*
 * Forwards analytics calls from JavaScript, under the module name GrowingIOLocal, to
 * GrowingIOUtil: named events with their property maps, and the current user id.
 */
package com.lorsavan.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.valdaren.module_ui.utils.GrowingIOUtil;

import java.util.HashMap;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowingIOLocalModule extends ReactContextBaseJavaModule {
    final String NAME = "GrowingIOLocal";

    public GrowingIOLocalModule(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void track(String event, ReadableMap map) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, Object> properties = map.toHashMap();
        // If a JSONException interrupts the copy, the event is still tracked below, carrying only
        // the keys copied before the failure.
        try {
            for (String k : properties.keySet()) {
                jsonObject.put(k, properties.get(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIOUtil.track(event, jsonObject);
    }

    @ReactMethod
    public void setUserId(String userId) {
        GrowingIOUtil.setUserId(userId);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
