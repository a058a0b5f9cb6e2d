/*
 * A single-method generic callback that receives one value per event.
 */
package com.valdaren.mqtt.listenter;

public interface Observer<T> {

  void onEvent(T t);
}
