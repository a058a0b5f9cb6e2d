package com.valdaren.database.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's data store in SharedPreferences ("lorsavan_data"). init must run before getInstance.
 */
public class DataSPUtils {
    private static DataSPUtils sInstance;
    private final SharedPreferences sp;

    private DataSPUtils(Context context) {
        sp = context.getSharedPreferences("lorsavan_data", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new DataSPUtils(context);
    }

    public static DataSPUtils getInstance() {
        return sInstance;
    }

    /** Returns null when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** With isCommit the removal is written before returning; otherwise in the background. */
    public void remove(String key, boolean isCommit) {
        if (isCommit) {
            sp.edit().remove(key).commit();
        } else {
            sp.edit().remove(key).apply();
        }
    }
}
