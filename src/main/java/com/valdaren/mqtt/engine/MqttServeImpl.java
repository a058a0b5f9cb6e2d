/*
 * Delegates connecting, subscribing and publishing to MQTTManager, and relays MQTTManager's events
 * to the tag-keyed observers in ObserverCache. After a successful connect this object registers
 * with MQTTManager as both message observer and status listener, so message lists and status
 * changes arrive at onEvent and onConnectStatusListener and fan out from there. Disconnect removes
 * only that registration, so observers attached by tag remain in place.
 */
package com.valdaren.mqtt.engine;

import com.valdaren.mqtt.MqttEngine;
import com.valdaren.mqtt.listenter.ConnectionStatusListener;
import com.valdaren.mqtt.listenter.Observer;
import com.valdaren.mqtt.listenter.ObserverCache;
import com.valdaren.mqtt.listenter.RequestCallbackWrapper;
import com.valdaren.mqtt.model.PayloadMessage;
import com.valdaren.mqtt.server.BaseServe;
import com.valdaren.mqtt.server.MqttServe;
import com.valdaren.mqtt.utils.LogUtil;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttServeImpl implements MqttServe, Observer<List<String>>,
    ConnectionStatusListener {

  /**
   * 连接服务器
   */
  @Override
  public void connect(String token, String userAccount,
      RequestCallbackWrapper<Boolean> callback) {
    // The account is stored before the connect attempt, so it stays set even if the connection
    // then fails; disconnect resets it to an empty string.
    MqttEngine.setUserAccount(userAccount);

    String clientId = getClientId(userAccount);
    String clientUserName = getClientUserName(userAccount);
    LogUtil.d("clientId --- " + clientId);
    LogUtil.d("clientUserName --- " + clientUserName);

    // 连接
    // Each connect's result answers the callback it was given, even when a second connect starts
    // before the first completes.
    MQTTManager.connect(MqttEngine.getApplication(), clientId,
        clientUserName,
        token, new IMqttActionListener() {
          @Override
          public void onSuccess(IMqttToken asyncActionToken) {
            LogUtil.e("AuthService ---" + "MQTT 连接成功");

            // Observers are registered whether or not a callback was supplied.
            registMqttObserver();
            if (callback != null) {
              callback.onSuccess(true);
            }
          }

          @Override
          public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            LogUtil.e("AuthService ---" + "MQTT 连接失败 " + (exception != null
                ? exception.getMessage() : ""));

            if (callback != null) {
              // The exception may be null, as the log line above allows, and is passed on as is.
              // RequestCallbackWrapper's own onFailed turns this into onResult(500, null,
              // exception), and the success branch into onResult(200, true, null).
              callback.onFailed(500, exception);
            }
          }
        });
  }

  @Override
  public void disconnect() {
    // Teardown mirrors connect. The account is cleared, the connection is disconnected with no
    // action listener and then closed, and last the registration made on a successful connect is
    // removed.
    MqttEngine.setUserAccount("");

    // 断开连接
    MQTTManager.disconnect(null);

    //关闭连接实例
    MQTTManager.close();

    destroyMqttObserver();
  }

  @Override
  public void attachOnlineStatusObserve(String tag, Observer<ConnectionStatus> observer) {
    ObserverCache.attachOnlineStatusObserve(tag, observer);
  }

  @Override
  public void dettachOnlineStatusObserve(String tag) {
    ObserverCache.dettachOnlineStatusObserve(tag);
  }

  @Override
  public void attachMqttMessageObserve(String tag, Observer<List<String>> observer) {
    ObserverCache.attachMqttMessageObserve(tag, observer);
  }

  @Override
  public void dettachMqttMessageObserve(String tag) {
    ObserverCache.dettachMqttMessageObserve(tag);
  }

  @Override
  public boolean isConnected() {
    Connection connection = MQTTManager.getDefaultConnection();
    // A missing default connection counts as not connected.
    if (connection == null) {
      return false;
    } else {
      return connection.isConnected();
    }
  }

  @Override
  public void subscription(String topic) {
    MQTTManager.subscription(topic);
  }

  @Override
  public void subscription(String topic, IMqttActionListener listener) {
    MQTTManager.subscription(topic, listener);
  }

  @Override
  public void unsubscribe(String topic) {
    MQTTManager.unsubscribe(topic);
  }

  @Override
  public <T> void publish(String topic, PayloadMessage<T> payloadMessage) {
    MQTTManager.publish(topic, payloadMessage);
  }

  @Override
  public <T> void publish(PayloadMessage<T> payloadMessage,
      IMqttActionListener listener) {
    MQTTManager.publish(payloadMessage, listener);
  }

  @Override
  public <T> void publish(String topic, PayloadMessage<T> payloadMessage,
      IMqttActionListener listener) {
    MQTTManager.publish(topic, payloadMessage, listener);
  }

  @Override
  public void publish(String topic, MqttMessage message, IMqttActionListener listener) {
    MQTTManager.publish(topic, message, listener);
  }

  @Override
  public void onConnectStatusListener(ConnectionStatus status) {
    // MQTTManager calls this once registMqttObserver has set this object as its listener. Each
    // status goes unchanged to ObserverCache, which notifies the status observers attached by tag.
    ObserverCache.dispatchOnlineStatus(status);
  }

  @Override
  public void onEvent(List<String> messages) {
    // This receives message lists under the tag registered in registMqttObserver and passes each
    // list to ObserverCache's message subject.
    ObserverCache.dispatchMqttMessageObserve(messages);
  }

  private String getClientId(String userAccount) {
    return "";
  }

  private String getClientUserName(String userAccount) {
    // For account alice the result is the fixed prefix, the fixed marker, alice, then the fixed
    // suffix, with no separators added by the format.
    return String.format("%s%s%s%s", "lovelorn@fatelove", "@2@",
        userAccount, "@app");
  }

  private void registMqttObserver() {
    MQTTManager.registMqttObserver("MqttEngine", this);
    MQTTManager.setConnectionStatusListener(this);
    // Dispatching the current status right after registering gives status observers the state at
    // connect time, so they need not wait for the next change.
    ObserverCache.dispatchOnlineStatus(MQTTManager.getConnectionStatus());
  }

  private void destroyMqttObserver() {
    // This uses the same tag as registMqttObserver and clears the status listener, undoing both
    // steps of that registration.
    MQTTManager.unregistMqttObserver("MqttEngine");
    MQTTManager.setConnectionStatusListener(null);
  }

  @Override
  public BaseServe getInstance() {
    return this;
  }
}
