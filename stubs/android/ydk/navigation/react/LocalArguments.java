// Stand-in for the ydk SDK's argument helpers (private SDK, not served): a React Native map as page props.
package ydk.navigation.react;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;

public final class LocalArguments {

    private LocalArguments() {
    }

    public static Bundle toBundle(ReadableMap map) {
        return Arguments.toBundle(map);
    }
}
