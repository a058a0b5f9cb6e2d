/*
 * MqttServeImpl implements this callback to relay each ConnectionStatus change.
 */
package com.valdaren.mqtt.listenter;

import com.valdaren.mqtt.engine.ConnectionStatus;

public interface ConnectionStatusListener {

  void onConnectStatusListener(ConnectionStatus status);
}
