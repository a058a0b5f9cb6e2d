// Stand-in for the ydk SDK's navigation events interface (private SDK, not served): page events for React Native.
package ydk.navigation.event;

import android.os.Bundle;

public interface IEmitComponent {

    void emitComponentDidDisappear(String componentId, String data);

    void emitComponentDidAppear(String componentId, String data);

    void emitComponentReceiveResult(String componentId, Bundle data);

    void emitChangeLoginResult();
}
