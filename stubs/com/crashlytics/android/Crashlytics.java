/*
 * Stand-in for the Fabric Crashlytics crash reporting service (com.crashlytics.android.Crashlytics).
 * Nothing is sent anywhere: the key and the exception are written to the log (android.util.Log).
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.e(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
