/*
 * Declares how permission prompts are started; outcomes come back wrapped in Kotlin's Result.
 */
package app.permissions.api

/**
 * Asks the user for runtime permissions and reports the outcome through the callback.
 */
interface PermissionRequest {

    fun requestPermissions(permissions: Array<String>, callback: ((Result<Map<String, Boolean>>) -> Unit)?)

    fun requestPermission(permission: String, callback: ((Result<Boolean>) -> Unit)?)
}
