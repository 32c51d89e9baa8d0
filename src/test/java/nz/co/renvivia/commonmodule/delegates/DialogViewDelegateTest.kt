/*
 * Takes DialogViewDelegate's loading dialog through show, message update and hide on a plain
 * activity, reading the dialog back through ShadowDialog. The dialog's layout must contain a
 * TextView with id textView.
 */
package nz.co.renvivia.commonmodule.delegates

import android.app.Activity
import android.widget.TextView
import nz.co.renvivia.commonmodule.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogViewDelegateTest {

    @Test
    fun showsUpdatesAndHidesTheLoadingDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = DialogViewDelegate()
        delegate.configureDialogViewContext(activity, message = "Loading")
        delegate.showLoadingDialog()

        val dialog = ShadowDialog.getLatestDialog()
        val textView = dialog.findViewById<TextView>(R.id.textView)
        assertTrue(dialog.isShowing)
        assertEquals("Loading", textView.text.toString())

        delegate.updateDialogMessage(messageId = R.string.message_ok)
        // The same TextView instance changes, so the update has to act on the dialog already
        // showing rather than a new one.
        assertEquals("OK", textView.text.toString())

        delegate.hideLoadingDialog()
        // Hiding must dismiss this same dialog instance.
        assertFalse(dialog.isShowing)
    }
}
