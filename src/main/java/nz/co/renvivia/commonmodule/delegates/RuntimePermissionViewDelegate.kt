/*
 * Checks and requests four Android runtime permissions on behalf of a single activity. Each public
 * check or request passes a fixed permission, and for requests a fixed code, to
 * isPermissionGranted or requestPermission. configureWithRuntimePermissionActivity must run first,
 * or reading the lateinit activity throws UninitializedPropertyAccessException. The answer to a
 * request arrives in the activity's onRequestPermissionsResult under that request's code, and the
 * grant results from it can be passed back into the matching check.
 */
package nz.co.renvivia.commonmodule.delegates

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class RuntimePermissionViewDelegate : RuntimePermissionView {

    /**
     * A later configure call replaces the activity, and every check and request after that uses
     * the new one.
     */
    private lateinit var activity: Activity

    /**
     * This must be called before any check or request, because activity is lateinit.
     */
    override fun configureWithRuntimePermissionActivity(activity: Activity) {
        this.activity = activity
    }

    override fun isWriteExternalStoragePermissionGranted(grantResults: IntArray?): Boolean =
        isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults)

    override fun requestWriteExternalStoragePermission() =
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE)

    override fun isReadExternalStoragePermissionGranted(grantResults: IntArray?): Boolean =
        isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE, grantResults)

    override fun requestReadExternalStoragePermissionGranted() =
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_REQUEST_CODE)

    override fun isLocationPermissionGranted(grantResults: IntArray?): Boolean =
        isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, grantResults)

    override fun requestLocationPermission() =
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_REQUEST_CODE)

    override fun isCameraPermissionGranted(grantResults: IntArray?): Boolean =
        isPermissionGranted(Manifest.permission.CAMERA, grantResults)

    override fun requestCameraPermission() = requestPermission(Manifest.permission.CAMERA, CAMERA_REQUEST_CODE)

    /**
     * Grant results from a permission callback answer when given; else the activity's current
     * permission does.
     */
    private fun isPermissionGranted(permission: String, grantResults: IntArray?): Boolean = if (grantResults != null) {
        // isNotEmpty matters because all() is true for an empty array, which would otherwise count
        // as granted; for example, [GRANTED, DENIED] gives false. This branch does not read
        // permission.
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    } else {
        // With no results supplied, the activity's current grant state decides.
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission(permission: String, requestCode: Int) {
        // The request is asynchronous; this returns at once, and the answer comes later through
        // the activity's callback with requestCode.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /**
     * Each code is distinct (1 to 4), so the activity's callback can tell which permission request
     * is answering.
     */
    companion object {
        const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
        const val READ_EXTERNAL_STORAGE_REQUEST_CODE = 2
        const val LOCATION_REQUEST_CODE = 3
        const val CAMERA_REQUEST_CODE = 4
    }
}
