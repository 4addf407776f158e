/*
 * Writes debug messages to logcat under one fixed tag.
 */
package app.log

import android.util.Log

/**
 * The app's debug log.
 */
object AppLog {

    private const val TAG = "AppLog"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
