package com.valdaren.mqtt.model;

/**
 * A topic and the QoS it is subscribed with.
 */
public class Subscription {
    private final String topic;
    private final int qos;

    public Subscription(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }
}
