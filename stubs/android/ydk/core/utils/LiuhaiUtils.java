// Stand-in for the ydk SDK's notch ("liuhai") helpers (private SDK, not served): the display cutout of the window.
package ydk.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

public final class LiuhaiUtils {

    private LiuhaiUtils() {
    }

    public static boolean hasNotch(Activity activity) {
        return cutout(activity) != null;
    }

    /** Width and height in px of the first cutout; 0, 0 without one. */
    public static int[] getNotchSize(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
        if (rects == null || rects.isEmpty()) {
            return new int[]{0, 0};
        }
        return new int[]{rects.get(0).width(), rects.get(0).height()};
    }

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
