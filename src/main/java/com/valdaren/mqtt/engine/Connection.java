/*
 * Wraps one Paho MqttAndroidClient and tracks its ConnectionStatus, reporting each change to an
 * optional ConnectionStatusListener. Incoming messages go from messageArrived into a
 * BufferContainer. Its onPull batches are posted to a main-looper Handler, which decodes the
 * payloads as UTF-8 and passes the strings to observers registered by tag in subjectDot.
 * Subscriptions are kept in a topic-keyed map seeded with MQTTManager's default topic, and are
 * subscribed again after a successful connect and after an automatic reconnect. Callers build it
 * with createConnection, call connect, and end with disconnect and close.
 */
package com.valdaren.mqtt.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valdaren.mqtt.listenter.ConnectionStatusListener;
import com.valdaren.mqtt.listenter.Observer;
import com.valdaren.mqtt.model.MqttInfo;
import com.valdaren.mqtt.model.Subscription;
import com.valdaren.mqtt.utils.LogUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT连接
 * 
 */
public class Connection implements MqttCallbackExtended {

	/**
	 * The what value of a Handler Message that carries a buffered List<MqttInfo>; handleMessage
	 * ignores any other value.
	 */
	public static final int MQTT_ACTION_IM_MESSAGE_ARRIVED = 1000;

	private MqttAndroidClient client;
	private MqttConnectOptions mqttConnectOptions;

	/**
	 * Starts at NONE and is assigned only in changeConnectionStatus, so the listener sees each
	 * transition: CONNECTING in connect, CONNECTED on success or reconnect, DISCONNECTED on
	 * failure, loss or disconnect, and AYUTHFAILED when a lost connection's cause is an
	 * EOFException.
	 */
	private ConnectionStatus status = ConnectionStatus.NONE;

	private String serviceUri;
	private String clientId;
	/**
	 * Keyed by topic, so subscribing the same topic again replaces the earlier Subscription and
	 * its QoS instead of adding a duplicate; removing a key keeps that topic from being restored
	 * on reconnect.
	 */
	private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();

	private ConnectionStatusListener mConnectionStatusListener;

	/**
	 * Created lazily by getBufferContainer and set to null by closeBuffer after disconnect; a
	 * later messageArrived creates a fresh one.
	 */
	private BufferContainer<MqttInfo> mBufferContainer;

	/**
	 * Holds observers by tag; this override of execute hands the decoded payload list given to
	 * notice to an observer's onEvent.
	 */
	private SubjectDot<String, Observer<List<String>>, List<String>> subjectDot = new SubjectDot<String, Observer<List<String>>, List<String>>() {
		@Override
		public void execute(Observer<List<String>> o, List<String> arg) {
			o.onEvent(arg);
		}
	};

	/**
	 * 注册监听
	 * 
	 * @param tag
	 * @param listener
	 */
	public void registMqttObserver(String tag, Observer<List<String>> listener) {
		subjectDot.attach(tag, listener);
	}

	/**
	 * 注销监听
	 * 
	 * @param tag
	 */
	public void unregistMqttObserver(String tag) {
		subjectDot.dettach(tag);
	}

	/**
	 * Bound to the main looper, so observers receive payloads on the UI thread whatever thread
	 * onPull runs on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MQTT_ACTION_IM_MESSAGE_ARRIVED:
				List<MqttInfo> mqttInfos = (List<MqttInfo>) msg.obj;
				if (mqttInfos == null) {
					return;
				}
				// Payloads that decode to an empty string are dropped, but notice still runs when
				// none remain, giving observers an empty list.
				List<String> results = new ArrayList<>();
				for (MqttInfo mqttInfo : mqttInfos) {
					String payload = getPayloadStr(mqttInfo);
					if (!TextUtils.isEmpty(payload)) {
						results.add(payload);
					}
				}

				subjectDot.notice(results);
				break;
			}
		}

		// Returns an empty string for a missing message, a missing payload or a failed decode, and
		// the caller filters these out; a zero-length payload also yields an empty string.
		private String getPayloadStr(MqttInfo mqttInfo) {
			MqttMessage mqttMessage = mqttInfo.getMqttMessage();
			if (mqttMessage == null)
				return "";

			byte[] payload = mqttMessage.getPayload();
			if (payload == null)
				return "";

			String payloadStr = "";
			try {
				payloadStr = new String(payload, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return payloadStr;
		}
	};

	/**
	 * 创建连接
	 * 
	 * @param serverUri
	 * @param clientId
	 * @param context
	 * @return
	 */
	public static Connection createConnection(String serverUri, String clientId, Context context) {
		MqttAndroidClient client = new MqttAndroidClient(context, serverUri, clientId);
		return new Connection(clientId, serverUri, client);
	}

	/**
	 * The buffer, the client callback and the default subscription are all in place before any
	 * connect, so message delivery and auto-subscription work from the first successful connect.
	 */
	private Connection(String clientId, String serviceUri, MqttAndroidClient client) {
		this.clientId = clientId;
		this.serviceUri = serviceUri;
		this.client = client;

		getBufferContainer();
		setMqttCallback();
		optionSubscriptions();
	}

	private void optionSubscriptions() {
		setSubscriptions(MQTTManager.getDefaultSubscription());
	}

	private void setMqttCallback() {
		client.setCallback(this);
	}

	/**
	 * 判断是否连接
	 * 
	 * @return
	 */
	public boolean isConnected() {
		// Reads the tracked status, not the client's own state, so it is true only from connect's
		// onSuccess or a reconnect until the next status change.
		return status != null && status == ConnectionStatus.CONNECTED;
	}

	/**
	 * 获得状态
	 * 
	 * @return
	 */
	public ConnectionStatus getConnectionStatus() {
		return status;
	}

	/**
	 * 获取服务器
	 * 
	 * @return
	 */
	public String getServiceUri() {
		return serviceUri;
	}

	/**
	 * 改变连接状态
	 * 
	 * @param connectionStatus
	 */
	private void changeConnectionStatus(ConnectionStatus connectionStatus) {
		this.status = connectionStatus;
		if (mConnectionStatusListener == null)
			return;
		mConnectionStatusListener.onConnectStatusListener(connectionStatus);
	}

	/**
	 * 设置状态监听
	 * 
	 * @param listener
	 */
	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		// The current status is pushed at once, so a listener set after connecting still learns
		// the state without waiting for a change.
		this.mConnectionStatusListener = listener;
		if (mConnectionStatusListener != null) {
			mConnectionStatusListener.onConnectStatusListener(status);
		}
	}

	/**
	 * 获取clientId
	 * 
	 * @return clientId
	 */
	public String getId() {
		return clientId;
	}

	/**
	 * 获取MQTT client实例
	 * 
	 * @return
	 */
	private MqttAndroidClient getClient() {
		return client;
	}

	/**
	 * 添加连接配置
	 * 
	 * @param mqttConnectOptions
	 */
	public void addConnectionOptions(MqttConnectOptions mqttConnectOptions) {
		this.mqttConnectOptions = mqttConnectOptions;
	}

	public MqttConnectOptions getConnectionOptions() {
		return mqttConnectOptions;
	}

	/**
	 * 异步连接到MQTT服务器，结果通知iMqttActionListener
	 * 
	 * @exception 抛出各种异常
	 */
	public void connect(MqttConnectOptions mqttConnectOptions, Object invocationContext,
			final IMqttActionListener iMqttActionListener) throws Exception {
		final MqttAndroidClient client = getClient();

		changeConnectionStatus(ConnectionStatus.CONNECTING);

		client.connect(mqttConnectOptions, invocationContext, new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken iMqttToken) {
				LogUtil.e("Client success to connect");
				if (iMqttActionListener != null) {
					// The caller's onSuccess runs before the status becomes CONNECTED, so
					// isConnected still returns false inside it; subscriptions are sent only after
					// the status change.
					iMqttActionListener.onSuccess(iMqttToken);
				}
				changeConnectionStatus(ConnectionStatus.CONNECTED);
				// 自动订阅
				autoSubscriptionAll();
			}

			@Override
			public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
				//重连接在库那里处理了
				changeConnectionStatus(ConnectionStatus.DISCONNECTED);
				LogUtil.e("Client failed to connect" + (throwable != null ? throwable.getMessage() : "") + " simpleName "
						+ (throwable != null ? throwable.getClass().getSimpleName() : ""));

				if (iMqttActionListener != null) {
					iMqttActionListener.onFailure(iMqttToken, throwable);
				}
			}
		});
	}

	/**
	 * 断开连接，异步，断开连接完成后通知iMqttActionListener
	 * 
	 * @param iMqttActionListener
	 * @throws Exception
	 */
	public void disconnect(final IMqttActionListener iMqttActionListener) throws Exception {

		final MqttAndroidClient client = getClient();

		// Both outcomes do the same teardown: the buffer is closed, the status becomes
		// DISCONNECTED and the client's resources are unregistered, and only then is the caller
		// told.
		client.disconnect(null, new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken iMqttToken) {
				closeBuffer();
				changeConnectionStatus(ConnectionStatus.DISCONNECTED);
				client.unregisterResources();
				LogUtil.d("Disconnect Success  ");

				if (iMqttActionListener != null) {
					iMqttActionListener.onSuccess(iMqttToken);
				}
			}

			@Override
			public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
				closeBuffer();
				changeConnectionStatus(ConnectionStatus.DISCONNECTED);
				client.unregisterResources();
				LogUtil.e("Disconnect Failed - an error occured " + throwable.getMessage());

				if (iMqttActionListener != null) {
					iMqttActionListener.onFailure(iMqttToken, throwable);
				}
			}
		});
	}

	/**
	 * The field is nulled even when no buffer existed, so getBufferContainer builds a new one on
	 * the next message.
	 */
	private void closeBuffer() {
		if (mBufferContainer != null) {
			mBufferContainer.close();
		}
		mBufferContainer = null;
	}

	/**
	 * 销毁客户端连接
	 */
	public void close() {
		// Only releases the client; status, buffer and subscription map are left as they are,
		// which is why MQTTManager.close calls cleanSubscriptions before this.
		MqttAndroidClient client = getClient();
		if (client != null) {
			client.unregisterResources();
			client.close();
		}
	}

	/**
	 * 发布消息
	 * 
	 * @param topic
	 *            topic
	 * @param message
	 *            消息
	 * @param invocationContext
	 *            用户关联token
	 * @param callback
	 *            IMqtt事件回调
	 * @throws Exception
	 */
	public void publish(String topic, MqttMessage message, Object invocationContext, final IMqttActionListener callback)
			throws Exception {

		// The wrapper logs the outcome and forwards it unchanged; a null callback is allowed.
		getClient().publish(topic, message, invocationContext, new IMqttActionListener() {

			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				LogUtil.d("success Published：");
				if (callback != null) callback.onSuccess(asyncActionToken);
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				String errorMsg = exception != null ? exception.getMessage() : "";
				LogUtil.e(" Publish failed: " + errorMsg);
				if (callback != null) callback.onFailure(asyncActionToken, exception);
			}
		});
	}

	/**
	 * 订阅mqtt消息服务
	 */
	private void autoSubscriptionAll() {
		// One try wraps the whole loop, so an exception from one subscription leaves the remaining
		// topics unsubscribed in this pass.
		try {
			// A copy of the map's values is iterated, not the map itself.
			final List<Subscription> subscriptions = getSubscriptions();
			for (Subscription subscription : subscriptions) {
				LogUtil.d("Auto-subscribing to: " + subscription.getTopic() + "@ QoS: " + subscription.getQos());
				privateSubscription(subscription, null);
			}
		} catch (Exception e) {
			LogUtil.e("Failed to Auto-Subscribe: " + e.getMessage());
		}
	}

	/**
	 * 订阅MQTT topic 进行消息监听
	 * 
	 * @param subscription
	 * @param mqttActionListener
	 */
	private void privateSubscription(Subscription subscription,final IMqttActionListener mqttActionListener) throws Exception {
		MqttAndroidClient client = getClient();
		// When the client is not connected nothing is sent and the listener gets a
		// ConnectException with a null token; a topic added through subscription stays in the map
		// and is subscribed on the next connect or reconnect.
		if (client.isConnected()) {
			IMqttActionListener imActionListener = new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {
					LogUtil.d(" success subscribe ");
					if (mqttActionListener != null) {
						mqttActionListener.onSuccess(iMqttToken);
					}
				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					String errorMsg = throwable != null ? throwable.getMessage() : "";
					LogUtil.e("subscribe failed: " + errorMsg);
					if (mqttActionListener != null) {
						mqttActionListener.onFailure(iMqttToken, throwable);
					}
				}
			};
			LogUtil.d("MQTT subscribe >>> " + subscription.getTopic());
			client.subscribe(subscription.getTopic(), subscription.getQos(), null, imActionListener);

		} else {
			if (mqttActionListener != null)
				mqttActionListener.onFailure(null, new ConnectException("MQTT 没有连接"));
		}
	}

	/**
	 *订阅MQTT topic 进行消息监听
	 * @param subscription
	 * @param listener
	 */
	public void subscription(Subscription subscription, IMqttActionListener listener) throws Exception {
		// 添加到自动订阅列表
		subscriptions.put(subscription.getTopic(), subscription);
		privateSubscription(subscription, listener);
	}

	/**
	 * 取消订阅
	 * 
	 * @param subscription
	 */
	public void unsubscribe(Subscription subscription) throws Exception {
		MqttAndroidClient client = getClient();
		// Offline, no unsubscribe is sent, but the map entry is still removed below.
		if (client.isConnected()) {
			client.unsubscribe(subscription.getTopic());
		}

		subscriptions.remove(subscription.getTopic());
	}

	/**
	 * 设置订阅列表
	 * 
	 * @param subscriptions
	 */
	public void setSubscriptions(List<Subscription> subscriptions) {
		// A null list is ignored; entries are merged into the map, so topics already stored
		// remain.
		if (subscriptions == null)
			return;
		for (Subscription subscription : subscriptions) {
			this.subscriptions.put(subscription.getTopic(), subscription);
		}
	}

	/**
	 * 获得可自动订阅的topic列表
	 * 
	 * @return
	 */
	private ArrayList<Subscription> getSubscriptions() {
		ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();
		subscriptions.addAll(this.subscriptions.values());
		return subscriptions;
	}

	/**
	 * 清理订阅
	 */
	public void cleanSubscriptions() {
		// Clearing subjectDot too means payloads arriving afterwards reach no observer until new
		// ones are registered.
		subscriptions.clear();
		subjectDot.clear();
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		LogUtil.d("connectComplete connected " + reconnect);
		// The first connect is handled in connect's onSuccess, so only a reconnect is handled
		// here, by restoring CONNECTED and subscribing the stored topics again.
		if (reconnect) {
			changeConnectionStatus(ConnectionStatus.CONNECTED);
			autoSubscriptionAll();
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		LogUtil.e("connectionLost Connection Lost: " + (cause != null ? cause.getMessage() : "") + "  simpleName  " + (cause != null ? cause.getClass().getSimpleName() : ""));
		// The status goes to DISCONNECTED first; when the MqttException wraps an EOFException it
		// is changed again to AYUTHFAILED, so the listener receives two notifications.
		changeConnectionStatus(ConnectionStatus.DISCONNECTED);
		if (cause instanceof MqttException) {
			MqttException me = (MqttException) cause;
			Throwable causeThrowable = me.getCause();
			LogUtil.e("connectionLost Connection Lost:simpleName : " + (causeThrowable != null ? causeThrowable.getClass().getSimpleName() : ""));
			LogUtil.e("connectionLost reasonCode : " + me.getReasonCode());
			if (causeThrowable instanceof EOFException) {
				// 被定义为认证失败
				changeConnectionStatus(ConnectionStatus.AYUTHFAILED);
				return;
			}
		}

	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	/**
	 * 收到消息，放入缓冲区
	 * 
	 * @param topic
	 * @param mqttMessage
	 */
	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
		byte[] payload = mqttMessage.getPayload();
		LogUtil.d("MQTT messageArrived-->" + new String(payload));
		// Only queues the message; decoding and delivery to observers happen later on the main
		// thread through onPull and mHandler.
		getBufferContainer().pushTask(new MqttInfo(topic, mqttMessage));
	}

	/**
	 * Returns the raw type; the constructor calls it early so the buffer exists before any message
	 * arrives.
	 */
	private BufferContainer getBufferContainer() {
		if (mBufferContainer == null) {
			mBufferContainer = new BufferContainer<MqttInfo>(new BufferContainer.BufferAdapter<MqttInfo>() {

				@Override
				public void onPull(List<MqttInfo> list) {
					if (list == null || list.isEmpty())
						return;
					Message message = mHandler.obtainMessage(MQTT_ACTION_IM_MESSAGE_ARRIVED, list);
					mHandler.sendMessage(message);
				}

				@Override
				public long getCycle() {
					return 500;
				}
			});
		}

		return mBufferContainer;
	}
}
