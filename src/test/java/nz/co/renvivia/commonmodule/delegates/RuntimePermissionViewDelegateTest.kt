/*
 * Tests RuntimePermissionViewDelegate against a Robolectric activity whose shadow grants
 * permissions and records requests. The first test takes each of the four checks from denied,
 * through a grant on the shadow, to granted, and then shows that explicit grant arrays take
 * precedence over the activity's state. The second test calls each request, confirms the shadow
 * saw only that permission, and requires the four request codes to differ.
 */
package nz.co.renvivia.commonmodule.delegates

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RuntimePermissionViewDelegateTest {

    /**
     * A fresh activity for each test instance starts with no permissions granted.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val delegate = RuntimePermissionViewDelegate().apply { configureWithRuntimePermissionActivity(activity) }

    @Test
    fun checksEachPermissionFromTheActivityAndFromGrantResults() {
        // Maps each manifest permission to its bound check, so each check is tested against the
        // permission it should read.
        val checks = mapOf<String, (IntArray?) -> Boolean>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE to delegate::isWriteExternalStoragePermissionGranted,
            Manifest.permission.READ_EXTERNAL_STORAGE to delegate::isReadExternalStoragePermissionGranted,
            Manifest.permission.ACCESS_FINE_LOCATION to delegate::isLocationPermissionGranted,
            Manifest.permission.CAMERA to delegate::isCameraPermissionGranted
        )
        checks.forEach { (permission, isGranted) ->
            assertFalse(permission, isGranted(null))
            // Grants build up, but each check reads only its own permission, so earlier grants
            // don't affect later checks.
            shadowOf(activity).grantPermissions(permission)
            assertTrue(permission, isGranted(null))
        }
        // Grant results from a callback answer, though the activity now holds the permission.
        assertFalse(delegate.isCameraPermissionGranted(intArrayOf(PackageManager.PERMISSION_DENIED)))
        // An empty array counts as denied, even though all() over no elements is true.
        assertFalse(delegate.isCameraPermissionGranted(intArrayOf()))
        assertTrue(delegate.isCameraPermissionGranted(intArrayOf(PackageManager.PERMISSION_GRANTED)))
    }

    @Test
    fun requestsAskTheActivityForTheirPermission() {
        val requests = mapOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE to delegate::requestWriteExternalStoragePermission,
            Manifest.permission.READ_EXTERNAL_STORAGE to delegate::requestReadExternalStoragePermissionGranted,
            Manifest.permission.ACCESS_FINE_LOCATION to delegate::requestLocationPermission,
            Manifest.permission.CAMERA to delegate::requestCameraPermission
        )
        val requestCodes = requests.map { (permission, request) ->
            request()
            // The shadow keeps only the most recent request, so it is read immediately after each
            // call.
            val lastRequest = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(permission), lastRequest.requestedPermissions)
            lastRequest.requestCode
        }
        // Four requests must give four different codes, or the activity's callback could not tell
        // them apart.
        assertEquals(requestCodes.size, requestCodes.toSet().size)
    }
}
