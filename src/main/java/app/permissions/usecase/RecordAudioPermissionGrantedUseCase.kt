/*
 * Rereads the record-audio grant from the repository on every access of isGranted; nothing is
 * cached.
 */
package app.permissions.usecase

import android.Manifest
import app.permissions.api.PermissionRepository

/**
 * Whether the app may record audio.
 */
class RecordAudioPermissionGrantedUseCase(private val repository: PermissionRepository) {

    val isGranted: Boolean
        get() = repository.isGranted(Manifest.permission.RECORD_AUDIO)
}
