/*
 * Keeps a single static Connection and exposes package-level operations on it: connecting, status
 * queries, observer registration, subscribing, unsubscribing and publishing. The operations that
 * act on the connection return quietly when there is none, and getConnectionStatus reports NONE
 * instead. connect first disconnects and closes any earlier connection, then builds a new one
 * against the configured address with the user's credentials, stores it and starts connecting.
 * PayloadMessage objects are serialised to JSON by Gson and published as UTF-8 at
 * MQTTConstant.QOS.
 */
package com.valdaren.mqtt.engine;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valdaren.mqtt.MqttEngine;
import com.valdaren.mqtt.config.AppConfig;
import com.valdaren.mqtt.listenter.ConnectionStatusListener;
import com.valdaren.mqtt.listenter.Observer;
import com.valdaren.mqtt.model.PayloadMessage;
import com.valdaren.mqtt.model.Subscription;
import com.valdaren.mqtt.utils.LogUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import ydk.core.YdkConfigManager;

/**
 * MQTT管理
 * 
 */
public class MQTTManager {

	/**
	 * Null until connect runs and again after close; connect replaces it.
	 */
	private static Connection mConnection ;
	
	private static Gson gson = new Gson();

	static Connection getDefaultConnection() {
		return mConnection;
	}
	
	private static void setConnection(Connection connection) {
		mConnection = connection;
	}

	/**
	 * 连接
	 * 
	 * @param clientId
	 * @param listener
	 */
	static void connect(Context context,String clientId, String userName, String password, final IMqttActionListener listener) {
		// A connection made before is let go first, as MqttServeImpl.disconnect does.
		disconnect(null);
		close();
		// close sets mConnection to null, so the new connection is stored only after the old one
		// has been released.
		setConnection(connect(context, formatDefServerUri(), clientId, userName, password, listener));
	}

	private static String formatDefServerUri() {
		String serverAddr = YdkConfigManager.getConfig(AppConfig.class).getMqttAddr();
		Formatter formatter = new Formatter();
		formatter.format("%s%s", "tcp://", serverAddr);
		String formatAddr = formatter.toString();
		formatter.close();
		return formatAddr;
	}

	private static Connection connect(Context context, String serverUri, String clientId, String userName, String password, IMqttActionListener listener) {
		final Connection connection = Connection.createConnection(serverUri, clientId, context);
		MqttConnectOptions mqttConnectOptions = optionsFromModel(userName, password);
		connection.addConnectionOptions(mqttConnectOptions);

		try {
			// If connect throws, the listener gets onFailure with a null token, yet the connection
			// is still returned and becomes the default, so later calls act on it.
			connection.connect(mqttConnectOptions, null, listener);
		} catch (Exception e) {
			LogUtil.e("Exception connection" + e);
			if (listener != null) listener.onFailure(null, e);
		}
		return connection;
	}

	/**
	 * 设置状态监听
	 * 
	 * @param listener
	 */
	static void setConnectionStatusListener(ConnectionStatusListener listener) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		connection.setConnectionStatusListener(listener);
	}

	static void registMqttObserver(String tag, Observer<List<String>> observer) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		connection.registMqttObserver(tag, observer);
	}

	static void unregistMqttObserver(String tag) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		connection.unregistMqttObserver(tag);
	}

	/**
	 * 实时获取连接状态
	 * 
	 * @return
	 */
	static ConnectionStatus getConnectionStatus() {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return ConnectionStatus.NONE;
		return connection.getConnectionStatus();
	}

	/**
	 * 断开连接
	 * 
	 * @param listener
	 */
	static void disconnect(IMqttActionListener listener) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		try {
			connection.disconnect(listener);
		} catch (Exception e) {
			LogUtil.e("Exception occurred during disconnect: " + e.getMessage());
		}
	}

	static void close() {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		try {
			connection.cleanSubscriptions();
			connection.close();
		} catch (Exception e) {
			LogUtil.e("Exception close: " + e.getMessage());
		}
		// The reference is cleared even when the cleanup throws.
		setConnection(null);
	}

	static void subscription(String topic) {
		subscription(topic, null);
	}

	/**
	 * 订阅消息
	 * 
	 * @param topic
	 * @param listener
	 */
	static void subscription(String topic, IMqttActionListener listener) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		try {
			// The topic is stored with MQTTConstant.QOS; failures are only logged, and with no
			// connection the listener gets no callback at all.
			connection.subscription(new Subscription(topic, MQTTConstant.QOS), listener);
		} catch (Exception e) {
			LogUtil.e("Exception subscription: " + e.getMessage());
		}
	}

	static void unsubscribe(String topic) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;

		// Connection.unsubscribe reads only the topic, so the QoS given here has no effect.
		Subscription subscription = new Subscription(topic, MQTTConstant.QOS);
		try {
			connection.unsubscribe(subscription);
		} catch (Exception e) {
			LogUtil.e("Exception unsubscribe: " + e.getMessage());
		}
	}

	/**
	 * 发布消息
	 * 
	 * @param topic
	 * @param message
	 */
	static <T> void publish(String topic, PayloadMessage<T> message) {
		publish(topic, message, null);
	}

	/**
	 * 发布消息到默认topic
	 * 
	 * @param message
	 * @param listener
	 */
	static <T> void publish(PayloadMessage<T> message, IMqttActionListener listener) {
		// Sends to the user's own default topic from getDefToc.
		publish(getDefToc(), message, listener);
	}

	/**
	 * 发布消息
	 * 
	 * @param topic
	 * @param message
	 * @param listener
	 */
	static <T> void publish(String topic, PayloadMessage<T> message, IMqttActionListener listener) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		try {
			MqttMessage mqttMessage = new MqttMessage();
			// The whole PayloadMessage, generic payload included, becomes JSON; it is sent at
			// MQTTConstant.QOS without the retained flag, so the broker does not keep it for later
			// subscribers.
			String text = gson.toJson(message);
			LogUtil.d("MQTT publish---->" + text);
			byte[] payload = text.getBytes("utf-8");
			mqttMessage.setPayload(payload);
			mqttMessage.setQos(MQTTConstant.QOS);
			mqttMessage.setRetained(false);
			connection.publish(topic, mqttMessage, null, listener);
		} catch (Exception e) {
			LogUtil.e("Exception occurred during publish: " + e.getMessage());
			// Serialisation, encoding and publish errors reach the listener with a null token; a
			// missing connection returns with no callback.
			if (listener != null) listener.onFailure(null, e);
		}
	}

	/**
	 * 发布消息
	 * 
	 * @param topic
	 * @param message
	 * @param listener
	 */
	static <T> void publish(String topic, MqttMessage message, IMqttActionListener listener) {
		Connection connection = MQTTManager.getDefaultConnection();
		if (connection == null)
			return;
		try {
			// The MqttMessage is sent as given, so its QoS and retained flag are the caller's
			// choice.
			connection.publish(topic, message, null, listener);
		} catch (Exception e) {
			LogUtil.e("Exception occurred during publish: " + e.getMessage());
			if (listener != null) listener.onFailure(null, e);
		}
	}

	/**
	 * 根据用户名和密码创建连接配置
	 * 
	 * @return MqttConnectOptions
	 */
	private static MqttConnectOptions optionsFromModel(String userName, String password) {
		MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
		// Automatic reconnect makes the client reconnect after a loss, which
		// Connection.connectComplete answers by subscribing again.
		mqttConnectOptions.setAutomaticReconnect(MQTTConstant.AUTOMATIC_RECONNECT);
		mqttConnectOptions.setUserName(userName);
		// A null or empty password is replaced by MQTTConstant.MQTT_PASS_WORD before it becomes a
		// char array.
		password = TextUtils.isEmpty(password) ? MQTTConstant.MQTT_PASS_WORD : password;
		mqttConnectOptions.setPassword(password.toCharArray());
		return mqttConnectOptions;
	}

	/**
	 * 默认自启动消息订阅
	 * 
	 * @return
	 */
	static List<Subscription> getDefaultSubscription() {
		List<Subscription> subscriptions = new ArrayList<Subscription>();
		// Read by each new Connection's constructor, so the default topic reflects the user
		// account at the time the connection is created.
		subscriptions.add(new Subscription(getDefToc(), MQTTConstant.QOS));
		return subscriptions;
	}

	/**
	 * 获得默认订阅TOC
	 * 
	 * @return
	 */
	private static String getDefToc() {
		Formatter formatter = new Formatter();
		// Builds toc/ followed by the account, so account u42 gives toc/u42; it is recomputed on
		// each call, so publishing follows the current account.
		formatter.format("%s%s", "toc/", MqttEngine.getUserAccount());
		String toc = formatter.toString();
		formatter.close();
		return toc;
	}

}
