/*
 * Checks permission grants against the given context, singly or for a batch keyed by name.
 */
package app.permissions.api

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Tells which runtime permissions the app holds.
 */
class PermissionRepository(private val context: Context) {

    /**
     * Maps each permission to whether it is granted, in the order given.
     */
    fun checkPermissions(permissions: Array<String>): Map<String, Boolean> {
        // A name listed twice is checked twice but yields one map entry.
        return permissions.associateWith { isGranted(it) }
    }

    fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
