// Stand-in for the ydk SDK's push event (private SDK, not served): React Native asks to push a page (EventBus).
package ydk.navigation.react;

import android.os.Bundle;

public class PushOptionsData {

    public final String componentName;
    public final String componentId;
    public final Bundle props;

    public PushOptionsData(String componentName, String componentId, Bundle props) {
        this.componentName = componentName;
        this.componentId = componentId;
        this.props = props;
    }
}
