// Stand-in for the ydk SDK's captcha React Native package (private SDK, not served): no native modules or view managers.
package ydk.captcha.react;

import ydk.react.YdkReactPackage;

public class YdkCaptchaPackage extends YdkReactPackage {
}
