// Stand-in for the ydk SDK's React Native modal (private SDK, not served): the named page in a ReactRootView, shown in a
// full-screen dialog over the activity until dismissed. React Native's dismissModal (the router event) closes the modal
// shown last, whichever way it was opened.
package ydk.navigation.page;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayDeque;
import java.util.Deque;

import ydk.navigation.react.RouterOptionsData;

public class RNModalProxy {

    private static final Deque<RNModalProxy> SHOWN = new ArrayDeque<>();

    private final Activity activity;
    private final String componentName;
    private final Bundle props;
    private Dialog dialog;
    private ReactRootView rootView;

    public RNModalProxy(Activity activity, String componentName, Bundle props) {
        this.activity = activity;
        this.componentName = componentName;
        this.props = props;
    }

    public void showModal() {
        rootView = new ReactRootView(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(rootView);
        if (activity.getApplication() instanceof ReactApplication && componentName != null) {
            rootView.startReactApplication(((ReactApplication) activity.getApplication()).getReactNativeHost()
                    .getReactInstanceManager(), componentName, props);
        }
        EventBus events = EventBus.getDefault();
        dialog.setOnDismissListener(d -> {
            rootView.unmountReactApplication();
            SHOWN.remove(this);
            events.unregister(this);
        });
        SHOWN.push(this);
        events.register(this);
        dialog.show();
    }

    public void dismissModal() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouterEvent(RouterOptionsData event) {
        if ("dismissModal".equals(event.action) && SHOWN.peek() == this) {
            dismissModal();
        }
    }
}
