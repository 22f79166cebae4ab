/*
 * Each call opens the preferences file by name in private mode, and the platform hands back the
 * same cached instance each time.
 */
package com.lanrenia.sdk.market.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's one SharedPreferences file.
 */
public class SpUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lanrenia_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
