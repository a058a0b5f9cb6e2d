// Stand-in for the ydk SDK's system helpers (private SDK, not served): status bar and top bar heights in px.
package ydk.core.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The status bar plus the theme's action bar height: the top bar that a page draws under the status bar. */
    public static int getTopBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        int actionBar = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics()) : 0;
        return getStatusBarHeight(activity) + actionBar;
    }
}
