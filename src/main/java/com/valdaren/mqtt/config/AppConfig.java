package com.valdaren.mqtt.config;

import ydk.annotations.YdkConfigNode;
import ydk.annotations.YdkConfigValue;

/**
 * The MQTT broker's host:port from the YDK config.
 */
@YdkConfigNode
public class AppConfig {

    @YdkConfigValue(name = "mqtt.addr")
    private String mqttAddr;

    public String getMqttAddr() {
        return mqttAddr;
    }
}
