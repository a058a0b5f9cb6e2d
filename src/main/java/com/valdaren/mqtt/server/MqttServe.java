package com.valdaren.mqtt.server;

import com.valdaren.mqtt.engine.ConnectionStatus;
import com.valdaren.mqtt.engine.MqttServeImpl;
import com.valdaren.mqtt.listenter.Observer;
import com.valdaren.mqtt.listenter.RequestCallbackWrapper;
import com.valdaren.mqtt.model.PayloadMessage;
import com.valdaren.mqtt.server.annotation.ServerAnnotation;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 *Describe：mqtt服务层接口
 */
@ServerAnnotation(clazz = MqttServeImpl.class , details = "MQTT服务")
public interface MqttServe extends BaseServe {



    /**
     * 连接服务器
     * @param token
     * @param userAccount
     * @param callback
     */
    void connect(final String token, final String userAccount, RequestCallbackWrapper<Boolean> callback);

    /**
     * When obtained from ServerCache.getIMServe, each call is forwarded to one shared
     * MqttServeImpl, created on the first call.
     */
    void disconnect();


    /**
     * 连接状态
     * @return
     */
    boolean isConnected();


    /**
     * 订阅主题
     * @param topic
     */
    void subscription(final String topic);

    /**
     * Same as subscription(topic), but the Paho listener is told of success or failure.
     */
    void subscription(String topic, IMqttActionListener callback);


    /**
     * 取消订阅主题
     * @param topic
     */
    void unsubscribe(final String topic);


    /**
     * 发送消息
     * @param message
     */
    <T> void publish(PayloadMessage<T> message,IMqttActionListener callback);

    /**
     * 发送消息（支持所有格式）
     * @param topic
     * @param message
     */
    <T> void publish(String topic, PayloadMessage<T> message);

    <T> void publish(String topic, PayloadMessage<T> message, IMqttActionListener callback);

    /**
     * 发送消息
     * @param topic
     * @param message
     */
    void publish(String topic, MqttMessage message, IMqttActionListener callback);


    /**
     * 监听服务器状态
     * @param type
     * @param observer
     */
    void attachOnlineStatusObserve(String type, Observer<ConnectionStatus> observer);

    /**
     * Removes the status observer registered under this type key; use the same key given to
     * attach.
     */
    void dettachOnlineStatusObserve(String type);


    /**
     * 监听数据接受
     * @param type
     * @param observer
     */
    void attachMqttMessageObserve(String type, Observer<List<String>> observer);

    /**
     * Removes the message observer registered under the same type key passed to
     * attachMqttMessageObserve.
     */
    void dettachMqttMessageObserve(String type);
}
