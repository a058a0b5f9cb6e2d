/*
 * Opens CustomActivity as a scan screen with a custom enter and exit animation. The title travels
 * in the intent under the "SCAN_TITLE_KEY" extra.
 */
package com.king.zxing.util;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.king.zxing.CustomActivity;

public class QRUtils {

    public static void startScan(Activity context, String title){

        // Builds the animation options from the library's in and out resources; they are passed as
        // the options bundle when the activity starts.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, com.king.zxing.R.anim.in, com.king.zxing.R.anim.out);

        Intent intent = new Intent(context, CustomActivity.class);
        intent.putExtra("SCAN_TITLE_KEY", title);

        ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
    }

    /**
     * Launches the same screen, but its result is delivered to the caller's onActivityResult with
     * this requestCode. Being private, it can be called only from this class.
     */
    private static void startScanForResult(Activity activity, String title, int requestCode){
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(activity,  com.king.zxing.R.anim.in,  com.king.zxing.R.anim.out);

        Intent intent = new Intent(activity, CustomActivity.class);
        intent.putExtra("SCAN_TITLE_KEY", title);

        ActivityCompat.startActivityForResult(activity, intent, requestCode, optionsCompat.toBundle());
    }

}
