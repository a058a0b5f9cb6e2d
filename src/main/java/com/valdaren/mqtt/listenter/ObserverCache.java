/*
 * Holds two static, tag-keyed observer registries: one for connection status and one for lists of
 * message strings. Each registry has static attach, detach and dispatch calls. Because the fields
 * are static, every caller in the process shares the same observers. Dispatching hands the value
 * to the SubjectDot's notice, and its execute override then calls onEvent on each observer it is
 * given.
 */
package com.valdaren.mqtt.listenter;

import com.valdaren.mqtt.engine.ConnectionStatus;
import com.valdaren.mqtt.engine.SubjectDot;

import java.util.List;

public class ObserverCache {

  /**
   * Execute is the step by which notice reaches an observer. It passes the dispatched value
   * straight to onEvent, with no copying or filtering.
   */
  private static SubjectDot<String, Observer<ConnectionStatus>, ConnectionStatus> connectionStatusSubjectDot =
      new SubjectDot<String, Observer<ConnectionStatus>, ConnectionStatus>() {
        @Override
        public void execute(Observer<ConnectionStatus> observer, ConnectionStatus object) {
          observer.onEvent(object);
        }
      };

  private static SubjectDot<String, Observer<List<String>>, List<String>> mqttMessageSubjectDot =
      new SubjectDot<String, Observer<List<String>>, List<String>>() {
        @Override
        public void execute(Observer<List<String>> observer, List<String> object) {
          observer.onEvent(object);
        }
      };

  /**
   * Empties both registries together, unlike the detach calls, which remove one tag at a time.
   */
  public static void clearObserverCache() {
    connectionStatusSubjectDot.clear();
    mqttMessageSubjectDot.clear();
  }

  public static void attachOnlineStatusObserve(String tag, Observer<ConnectionStatus> observer) {
    connectionStatusSubjectDot.attach(tag, observer);
  }

  public static void dettachOnlineStatusObserve(String tag) {
    connectionStatusSubjectDot.dettach(tag);
  }

  public static void dispatchOnlineStatus(ConnectionStatus status) {
    connectionStatusSubjectDot.notice(status);
  }

  public static void attachMqttMessageObserve(String tag, Observer<List<String>> observer) {
    mqttMessageSubjectDot.attach(tag, observer);
  }

  public static void dettachMqttMessageObserve(String tag) {
    mqttMessageSubjectDot.dettach(tag);
  }

  public static void dispatchMqttMessageObserve(List<String> messages) {
    mqttMessageSubjectDot.notice(messages);
  }
}
