// Stand-in for the ydk SDK's React Native page activity (private SDK, not served): hosts the page named by the
// "Component" extra in a ReactRootView, with all extras as its initial props, and tells React Native when the page
// appears, disappears and receives a result.
package ydk.navigation.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import ydk.navigation.Navigation;
import ydk.navigation.event.IEmitComponent;
import ydk.navigation.provider.NavigationProvider;

public class RNPageActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    public static final String EXTRA_COMPONENT = "Component";
    public static final String EXTRA_WITH_MODAL = "withmodal";

    private ReactRootView rootView;
    private ReactInstanceManager instanceManager;
    private String componentName;
    private String componentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle props = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        componentName = props.getString(EXTRA_COMPONENT);
        componentId = props.getString("componentId", componentName + "#" + System.currentTimeMillis());
        NavigationProvider provider = Navigation.getNavigationProvider();
        if (provider != null && provider.getSecureRNComponent().contains(componentName)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        rootView = new ReactRootView(this);
        setContentView(rootView);
        if (getApplication() instanceof ReactApplication && componentName != null) {
            instanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
            rootView.startReactApplication(instanceManager, componentName, props);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (instanceManager != null) {
            instanceManager.onHostResume(this, this);
        }
        IEmitComponent emitter = emitter();
        if (emitter != null) {
            emitter.emitComponentDidAppear(componentId, componentName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (instanceManager != null) {
            instanceManager.onHostPause(this);
        }
        IEmitComponent emitter = emitter();
        if (emitter != null) {
            emitter.emitComponentDidDisappear(componentId, componentName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootView.unmountReactApplication();
        if (instanceManager != null) {
            instanceManager.onHostDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NavigationProvider provider = Navigation.getNavigationProvider();
        if (provider != null && provider.isActivityResult(requestCode, resultCode)) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
        if (instanceManager != null) {
            instanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
        IEmitComponent emitter = emitter();
        if (emitter != null && data != null && data.getExtras() != null) {
            emitter.emitComponentReceiveResult(componentId, data.getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        NavigationProvider provider = Navigation.getNavigationProvider();
        if (provider != null && provider.onBackPressed()) {
            return;
        }
        if (instanceManager != null) {
            instanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    private static IEmitComponent emitter() {
        NavigationProvider provider = Navigation.getNavigationProvider();
        return provider == null ? null : provider.providerEventEmitter();
    }
}
