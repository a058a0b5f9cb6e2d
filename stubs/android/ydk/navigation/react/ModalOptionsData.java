// Stand-in for the ydk SDK's modal event (private SDK, not served): React Native asks to show a modal (EventBus).
package ydk.navigation.react;

import com.facebook.react.bridge.ReadableMap;

public class ModalOptionsData {

    public final String componentName;
    public final ReadableMap props;

    public ModalOptionsData(String componentName, ReadableMap props) {
        this.componentName = componentName;
        this.props = props;
    }
}
