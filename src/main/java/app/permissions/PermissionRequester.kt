/*
 * Requests Android runtime permissions from an activity and reports each outcome through a
 * `Result` callback. `requestPermission` and `requestPermissions` first ask the repository and
 * answer at once when nothing is missing; otherwise they launch one of two launchers registered
 * when the object is built. Each launcher uses an inner contract that keeps the request parameters
 * in `createIntent` and, in `parseResult`, turns the grant results into a `Result` and calls that
 * request's callback. The launchers' own result lambdas receive `Unit` and do nothing. A result
 * code other than `RESULT_OK` becomes `Result.failure`, with a localized message naming the
 * permission or permissions.
 */
package app.permissions

import app.permissions.api.PermissionRepository
import app.permissions.api.PermissionRequest
import dje073.android.modernrecforgepro.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * Implementation of [PermissionRequest].
 *
 * Registers the Activity Result launchers and handles
 * the actual interaction with the Android permission system.
 */
class PermissionRequester(
    val context: Context,
    private val repository: PermissionRepository
): PermissionRequest {

    /**
     * The cast throws `ClassCastException` unless `context` is an `AppCompatActivity`. Because
     * this field initializer registers the launcher, the requester must be built before the
     * activity reaches STARTED, as AndroidX requires.
     */
    private val singlePermissionLauncher = (context as AppCompatActivity).registerForActivityResult(SinglePermissionContract()) {
        onSinglePermissionResult(it)
    }

    private val multiplePermissionsLauncher = (context as AppCompatActivity).registerForActivityResult(MultiplePermissionsContract()) {
        onMultiplePermissionsResult(it)
    }

    /**
     * Carries the permission and its callback from `launch` through `createIntent` to
     * `parseResult`, where the callback is invoked.
     */
    data class PermissionParams(
        val permission: String,
        val callback: ((Result<Boolean>) -> Unit)?)

    data class MultiplePermissionsParams(
        val permissions: Array<String>,
        val callback: ((Result<Map<String, Boolean>>) -> Unit)?)

    // Results are delivered through the callbacks of the request parameters
    private fun onSinglePermissionResult(result: Unit) {}
    private fun onMultiplePermissionsResult(result: Unit) {}

    /**
     * The callback is nullable, so a request with no callback still runs the system dialog but
     * reports nothing.
     */
    private fun notifyMultiplePermissions(callback: ((Result<Map<String, Boolean>>) -> Unit)?, result: Result<Map<String, Boolean>>) {
        callback?.invoke(result)
    }

    private fun notifySinglePermission(callback: ((Result<Boolean>) -> Unit)?, result: Result<Boolean>) {
        callback?.invoke(result)
    }

    /**
     * Example: a repository map of {CAMERA=true, RECORD_AUDIO=false} has one denial, so the whole
     * array is launched again, including CAMERA, which is already granted. A map with only `true`
     * values goes straight back to the callback.
     */
    override fun requestPermissions(permissions: Array<String>, callback: ((Result<Map<String, Boolean>>) -> Unit)?) {
        val grantResults = repository.checkPermissions(permissions = permissions)

        if(grantResults.isNotEmpty()) {
            val anyDenied =  grantResults.any { !it.value }
            if(anyDenied) {
                // The caller's callback is wrapped in the params, so the result reaches it from
                // the contract, not from the launcher lambda.
                multiplePermissionsLauncher.launch(MultiplePermissionsParams(permissions) {
                    notifyMultiplePermissions(callback, it)
                })
                return
            }
        }

        // This line is also reached when the repository returns an empty map; the callback then
        // gets success with that empty map and no dialog is shown.
        callback?.invoke(Result.success(grantResults))
    }

    /**
     * A permission that is already granted short-circuits to `success(true)`, and no launcher is
     * used.
     */
    override fun requestPermission(permission: String, callback: ((Result<Boolean>) -> Unit)?) {
        if(repository.isGranted(permission)) {
            callback?.invoke(Result.success(true))
            return
        }

        singlePermissionLauncher.launch(PermissionParams(permission) {
            notifySinglePermission(callback, it)
        })
    }

    inner class SinglePermissionContract: ActivityResultContract<PermissionParams, Unit>() {

        /**
         * Set in createIntent and read in parseResult. It holds only the latest launch; a contract
         * made again with its activity has none, and the result of the earlier launch is dropped.
         */
        private var parameters: PermissionParams? = null

        // First step required by `ActivityResultContract`
        // Here we prepare and return the `Intent`
        override fun createIntent(context: Context, input: PermissionParams): Intent {
            // A single permission is sent through the multiple-permissions action, wrapped as a
            // one-element array.
            return buildRequestIntent(context, input)
        }

        // Second step required by `ActivityResultContract`
        // Here we receive the result passed when `setResult` is called in an activity
        // and pass it to the callback of the request
        override fun parseResult(resultCode: Int, intent: Intent?) {
            handleResult(resultCode, intent)
        }

        fun buildRequestIntent(context: Context, input: PermissionParams): Intent {
            parameters = input
            val intent = Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(
                ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
                arrayOf(input.permission))

            return intent
        }

        fun handleResult(resultCode: Int, intent: Intent?) {
            // If `createIntent` never ran for this contract instance, no callback exists, and the
            // result is ignored.
            val parameters = this.parameters ?: return
            when {
                resultCode == Activity.RESULT_OK -> {
                    val statuses = intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
                    if (statuses != null && statuses.isNotEmpty()) {
                        // Only the first grant status counts, because exactly one permission was
                        // requested. A missing or empty status array is reported as `false`, not
                        // as a failure.
                        parameters.callback?.invoke(Result.success(statuses[0] == PackageManager.PERMISSION_GRANTED))
                    }
                    else{
                        parameters.callback?.invoke(Result.success(false))
                    }
                }
                else -> {
                    // A cancelled or otherwise non-OK result becomes a failure only if a callback
                    // exists; the message takes the permission name as its format argument.
                    parameters.callback?.let { callback ->
                        val msg = context.getString(R.string.error_permission_request, parameters.permission)
                        callback(Result.failure(Throwable(msg)))
                    }
                }
            }
        }
    }

    inner class MultiplePermissionsContract: ActivityResultContract<MultiplePermissionsParams, Unit>() {

        /**
         * Works like the single contract's field: it is written in `buildRequestIntent`, read in
         * `handleResult`, and holds only the most recent launch.
         */
        private var parameters: MultiplePermissionsParams? = null

        // First step required by `ActivityResultContract`
        // Here we prepare and return the `Intent`
        override fun createIntent(context: Context, input: MultiplePermissionsParams): Intent {
            return buildRequestIntent(context, input)
        }

        // Second step required by `ActivityResultContract`
        // Here we receive the result passed when `setResult` is called in an activity
        // and pass it to the callback of the request
        override fun parseResult(resultCode: Int, intent: Intent?) {
            handleResult(resultCode, intent)
        }

        fun buildRequestIntent(context: Context, input: MultiplePermissionsParams): Intent {
            parameters = input
            val intent = Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(
                ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
                input.permissions)

            return intent
        }

        fun handleResult(resultCode: Int, intent: Intent?) {
            val parameters = this.parameters ?: return
            when {
                resultCode == Activity.RESULT_OK -> {
                    // Names are read back from the result intent rather than from the stored
                    // params, so the keys of the map follow the order the system returned.
                    val permissions = intent?.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)

                    val statuses = intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
                    if (statuses != null && permissions != null) {
                        val requestPermissions = HashMap<String, Boolean>()
                        // Statuses are matched to names by index. Example: [A, B] with [GRANTED,
                        // DENIED] gives {A=true, B=false}.
                        permissions.forEachIndexed { index, s ->
                            requestPermissions[s] = statuses[index] == PackageManager.PERMISSION_GRANTED
                        }

                        parameters.callback?.invoke(Result.success(requestPermissions))
                    }
                    else {
                        // Missing names or statuses give success with an empty map, not a failure.
                        parameters.callback?.invoke(Result.success(emptyMap()))
                    }
                }
                else -> {
                    parameters.callback?.let { callback ->
                        val msg = context.getString(R.string.error_multiple_permissions_request, parameters.permissions.contentToString())
                        callback(Result.failure(Throwable(msg)))
                    }
                }
            }
        }
    }
}
