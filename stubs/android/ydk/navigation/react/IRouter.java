// Stand-in for the ydk SDK's router interface (private SDK, not served): what a native screen does for React Native's
// navigation calls.
package ydk.navigation.react;

import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;

public interface IRouter {

    void push(String componentName, String componentId, Bundle options);

    void pop(String componentId);

    void popTo(String componentId);

    void popToRoot();

    void popToRoot(Integer tabIndex);

    void setResult(String componentId, String targetComponentId, ReadableMap data);

    void showModal(String componentName, ReadableMap options);

    void dismissModal();
}
