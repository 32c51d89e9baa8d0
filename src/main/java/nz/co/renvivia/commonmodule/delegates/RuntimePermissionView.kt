/*
 * Declares checks and requests for storage, location and camera permissions, tied to an Activity
 * passed through configureWithRuntimePermissionActivity. Each check takes optional grantResults
 * that default to null, so callers may pass the results of a permission request or leave them out.
 */
package nz.co.renvivia.commonmodule.delegates

import android.app.Activity

interface RuntimePermissionView {
    fun configureWithRuntimePermissionActivity(activity: Activity)

    fun isWriteExternalStoragePermissionGranted(grantResults: IntArray? = null): Boolean
    fun requestWriteExternalStoragePermission()

    fun isReadExternalStoragePermissionGranted(grantResults: IntArray? = null): Boolean
    fun requestReadExternalStoragePermissionGranted()

    fun isLocationPermissionGranted(grantResults: IntArray? = null): Boolean
    fun requestLocationPermission()

    // The default implementation does nothing
    fun handleRequestPermissionResult(
        grantResults: IntArray,
        permissionChecks: IntArray,
        closure: () -> Unit,
        errorClosure: (() -> Unit)? = null
    ) {
    }

    fun isCameraPermissionGranted(grantResults: IntArray? = null): Boolean
    fun requestCameraPermission()
}
