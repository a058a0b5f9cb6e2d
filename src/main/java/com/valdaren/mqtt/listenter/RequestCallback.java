/*
 * An asynchronous request callback that gets a result, or a code and exception.
 */
package com.valdaren.mqtt.listenter;

public interface RequestCallback<T> {

  /**
   * 成功
   */
  void onSuccess(T param);

  /**
   * 失败
   */
  void onFailed(int code, Throwable exception);
}
