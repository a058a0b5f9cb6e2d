// Stand-in for the ydk SDK's album React Native package (private SDK, not served): no native modules or view managers.
package ydk.album.react;

import ydk.react.YdkReactPackage;

public class YdkAlbumPackage extends YdkReactPackage {
}
