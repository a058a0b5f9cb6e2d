// Stand-in for the PackageList that React Native's CLI (autolinking) generates into an app's build from the npm
// packages with native code: the app links its own packages by hand, so the list holds React Native's main package.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Collections;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Collections.singletonList(new MainReactPackage()));
    }
}
