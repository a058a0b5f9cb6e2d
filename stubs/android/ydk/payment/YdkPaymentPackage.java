// Stand-in for the ydk SDK's payment React Native package (private SDK, not served): no native modules or view managers.
package ydk.payment;

import ydk.react.YdkReactPackage;

public class YdkPaymentPackage extends YdkReactPackage {
}
