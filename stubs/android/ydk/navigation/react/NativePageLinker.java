// Stand-in for the ydk SDK's native page linker (private SDK, not served): a page name that is the simple class name of
// an activity of this app's manifest opens that activity; deep links "<scheme>://<page>?<props>" open their page.
package ydk.navigation.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import ydk.navigation.Navigation;

public final class NativePageLinker {

    private static final NativePageLinker INSTANCE = new NativePageLinker();

    private NativePageLinker() {
    }

    public static NativePageLinker getInstance() {
        return INSTANCE;
    }

    public boolean isNativePages(Context context, String pageName) {
        return activityOf(context, pageName) != null;
    }

    public void directOpen(Activity activity, String pageName, Bundle props) {
        Intent intent = new Intent().setClassName(activity, activityOf(activity, pageName));
        if (props != null) {
            intent.putExtras(props);
        }
        activity.startActivity(intent);
    }

    /** Opens the page of a deep link of that scheme (the host names the page, query parameters are its props). */
    public void open(Activity activity, String scheme, Uri uri) {
        if (!scheme.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return;
        }
        Bundle props = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            props.putString(name, uri.getQueryParameter(name));
        }
        if (isNativePages(activity, uri.getHost())) {
            directOpen(activity, uri.getHost(), props);
        } else {
            Navigation.openRNPage(activity, uri.getHost(), props);
        }
    }

    private static String activityOf(Context context, String pageName) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null || pageName == null ? new ActivityInfo[0] : activities) {
                if (info.name.endsWith("." + pageName)) {
                    return info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
