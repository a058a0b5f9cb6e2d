/*
 * Funnels both outcomes into onResult. Success becomes code 200 with the result, and failure keeps
 * its code with a null result.
 */
package com.valdaren.mqtt.listenter;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

  @Override
  public void onSuccess(T param) {
    onResult(200, param, null);
  }

  @Override
  public void onFailed(int code, Throwable exception) {
    onResult(code, null, exception);
  }

  public abstract void onResult(int code, T result, Throwable exception);
}
