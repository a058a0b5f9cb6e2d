// Stand-in for the ydk SDK's permission result (private SDK, not served).
package ydk.core.permissions;

public class Permission {

    public final String name;
    public final boolean granted;
    /** True when the user denied without choosing "don't ask again". */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
