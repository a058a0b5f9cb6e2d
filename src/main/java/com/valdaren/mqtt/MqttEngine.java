package com.valdaren.mqtt;

import android.app.Application;
import android.content.Context;

import com.valdaren.mqtt.server.MqttServe;
import com.valdaren.mqtt.server.ServerCache;

/**
 * Entry of the MQTT layer: keeps the application and the account whose topic is subscribed, and
 * hands out the MQTT service.
 */
public class MqttEngine {
    private static Application sApplication;
    private static String sUserAccount = "";

    public static void initMqttEngine(Application application) {
        sApplication = application;
    }

    public static Context getApplication() {
        return sApplication;
    }

    public static String getUserAccount() {
        return sUserAccount;
    }

    public static void setUserAccount(String userAccount) {
        sUserAccount = userAccount;
    }

    /** The service, created on first use and shared by all callers (see ServerCache). */
    public static MqttServe getMQttService() {
        return ServerCache.getIMServe(MqttServe.class);
    }
}
