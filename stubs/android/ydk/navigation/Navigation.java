// Stand-in for the ydk SDK's navigation (private SDK, not served): opens React Native pages in RNPageActivity (extras:
// "Component" = page name, "withmodal", then every prop), modals over the current activity, pop-to-root, and tracks
// the current activity.
package ydk.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import ydk.core.Ydk;
import ydk.navigation.page.RNModalProxy;
import ydk.navigation.page.RNPageActivity;
import ydk.navigation.provider.NavigationProvider;

public final class Navigation {

    private static NavigationProvider navigationProvider;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private Navigation() {
    }

    public static void init(Application application, NavigationProvider provider) {
        navigationProvider = provider;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static NavigationProvider getNavigationProvider() {
        return navigationProvider;
    }

    /** The activity last created or resumed, until it is destroyed. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void openRNPage(Context context, String componentName) {
        openRNPage(context, componentName, null);
    }

    public static void openRNPage(Context context, String componentName, Bundle props) {
        Context from = context != null ? context : getCurrentActivity() != null ? getCurrentActivity() : Ydk.getApplicationContext();
        Intent intent = openRNPageIntent(from, componentName, props);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static Intent openRNPageIntent(Context context, String componentName, Bundle props) {
        Intent intent = new Intent(context, RNPageActivity.class);
        intent.putExtra(RNPageActivity.EXTRA_COMPONENT, componentName);
        intent.putExtra(RNPageActivity.EXTRA_WITH_MODAL, false);
        if (props != null) {
            intent.putExtras(props);
        }
        return intent;
    }

    public static void openRNPageForResult(Activity activity, String componentName, Bundle props, int requestCode) {
        activity.startActivityForResult(openRNPageIntent(activity, componentName, props), requestCode);
    }

    /** Shows the page as a modal over the given (or current) activity; without one it opens as a page. */
    public static void openRNModal(Context context, String componentName, Bundle props) {
        Activity activity = context instanceof Activity ? (Activity) context : getCurrentActivity();
        if (activity == null) {
            openRNPage(context, componentName, props);
        } else {
            new RNModalProxy(activity, componentName, props == null ? new Bundle() : props).showModal();
        }
    }

    /** Back to the home activity (the pages above it close); its tab stays. */
    public static void popToRoot(Activity activity) {
        activity.startActivity(homeIntent(activity));
    }

    /** Back to the home activity on the tab of that index ("index" extra). */
    public static void popToRoot(Activity activity, int tabIndex) {
        activity.startActivity(homeIntent(activity).putExtra("index", tabIndex));
    }

    private static Intent homeIntent(Activity activity) {
        return new Intent(activity, navigationProvider.getHomeActivityClass())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
