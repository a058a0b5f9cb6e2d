// Stand-in for the ydk SDK's navigation React Native package (private SDK, not served): no native modules or view managers.
package ydk.navigation.react;

import ydk.react.YdkReactPackage;

public class YdkNavigationPackage extends YdkReactPackage {
}
