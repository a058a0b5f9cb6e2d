// Stand-in for GrowingIO's auto-tracking agent (analytics SDK 2.x, not served): the hooks the code calls, doing nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }
}
