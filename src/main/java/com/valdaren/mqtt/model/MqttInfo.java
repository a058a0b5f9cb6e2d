/*
 * A mutable holder that pairs a topic with a Paho MqttMessage. The constructor sets both together,
 * and the setters replace them one at a time.
 */
package com.valdaren.mqtt.model;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttInfo {

  private String mqttTopic;
  private MqttMessage mqttMessage;

  public MqttInfo(String topic, MqttMessage message) {
    super();
    mqttTopic = topic;
    mqttMessage = message;
  }

  public String getMqttTopic() {
    return mqttTopic;
  }

  public void setMqttTopic(String mqttTopic) {
    this.mqttTopic = mqttTopic;
  }

  public MqttMessage getMqttMessage() {
    return mqttMessage;
  }

  public void setMqttMessage(MqttMessage mqttMessage) {
    this.mqttMessage = mqttMessage;
  }
}
