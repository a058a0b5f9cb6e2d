// Stand-in for the ydk SDK's component interface (private SDK, not served): a screen's identity for React Native.
package ydk.navigation.react;

public interface IComponent {

    String getComponentId();

    String getRNComponentName();
}
