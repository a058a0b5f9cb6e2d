// Stand-in for the ydk SDK's router event (private SDK, not served): React Native asks for pop, popToRoot, dismissModal
// or setResult (EventBus).
package ydk.navigation.react;

import com.facebook.react.bridge.ReadableMap;

public class RouterOptionsData {

    public final String action;
    public final String componentId;
    public final ReadableMap props;

    public RouterOptionsData(String action, String componentId, ReadableMap props) {
        this.action = action;
        this.componentId = componentId;
        this.props = props;
    }
}
