/*
 * Rereads the external-storage write grant on every access of isGranted, so a revoked grant shows
 * at once.
 */
package app.permissions.usecase

import android.Manifest
import app.permissions.api.PermissionRepository

/**
 * Whether the app may write to external storage.
 */
class WriteExternalStoragePermissionGrantedUseCase(private val repository: PermissionRepository) {

    val isGranted: Boolean
        get() = repository.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
