// Stand-in for the ydk SDK's navigation provider (private SDK, not served): what the app tells the navigation about itself.
package ydk.navigation.provider;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import ydk.navigation.event.IEmitComponent;

public interface NavigationProvider {

    /** Results that the app handles itself (see isActivityResult) reach it here from React Native pages. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isActivityResult(int requestCode, int resultCode);

    /** The root that popToRoot returns to. */
    Class<? extends Activity> getHomeActivityClass();

    /** React Native pages whose window is secure (no screenshots). */
    List<String> getSecureRNComponent();

    /** True when the app consumed the back press of a React Native page. */
    boolean onBackPressed();

    IEmitComponent providerEventEmitter();
}
