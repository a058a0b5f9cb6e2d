// Stand-in for the ydk SDK's picker React Native package (private SDK, not served): no native modules or view managers.
package ydk.ui.pickview.react;

import ydk.react.YdkReactPackage;

public class NativePickerPackage extends YdkReactPackage {
}
