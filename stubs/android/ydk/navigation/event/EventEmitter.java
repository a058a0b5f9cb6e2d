// Stand-in for the ydk SDK's event emitter (private SDK, not served): sends events to React Native's JavaScript
// (RCTDeviceEventEmitter) when a React context is running, and drops them when none is.
package ydk.navigation.event;

import android.os.Bundle;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventEmitter implements IEmitComponent {

    private final ReactNativeHost host;

    public EventEmitter(ReactNativeHost host) {
        this.host = host;
    }

    /** True when a React context took the event. */
    public boolean emit(String eventName, Object data) {
        ReactContext context = host.hasInstance() ? host.getReactInstanceManager().getCurrentReactContext() : null;
        if (context == null || !context.hasActiveCatalystInstance()) {
            return false;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        return true;
    }

    @Override
    public void emitComponentDidDisappear(String componentId, String data) {
        emit("componentDidDisappear", component(componentId, data));
    }

    @Override
    public void emitComponentDidAppear(String componentId, String data) {
        emit("componentDidAppear", component(componentId, data));
    }

    @Override
    public void emitComponentReceiveResult(String componentId, Bundle data) {
        emit("componentReceiveResult", component(componentId, data == null ? null : Arguments.fromBundle(data)));
    }

    @Override
    public void emitChangeLoginResult() {
        emit("changeLoginResult", null);
    }

    private static WritableMap component(String componentId, Object data) {
        WritableMap map = Arguments.createMap();
        map.putString("componentId", componentId);
        if (data instanceof WritableMap) {
            map.putMap("data", (WritableMap) data);
        } else {
            map.putString("data", (String) data);
        }
        return map;
    }
}
