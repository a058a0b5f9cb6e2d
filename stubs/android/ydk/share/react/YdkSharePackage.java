// Stand-in for the ydk SDK's share React Native package (private SDK, not served): no native modules or view managers.
package ydk.share.react;

import ydk.react.YdkReactPackage;

public class YdkSharePackage extends YdkReactPackage {
}
