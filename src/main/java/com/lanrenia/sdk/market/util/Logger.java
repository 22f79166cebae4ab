/*
 * Sends info, debug and error messages to the Android log, all under one fixed tag so they can be
 * filtered together.
 */
package com.lanrenia.sdk.market.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "LanreniaSdk";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
