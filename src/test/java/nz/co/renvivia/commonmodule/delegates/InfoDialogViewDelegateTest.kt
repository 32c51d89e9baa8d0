/*
 * Tests InfoDialogViewDelegate's dialogs on an AppCompat-themed activity, which AppCompat's
 * AlertDialog needs. Each case shows a dialog and takes the latest one from ShadowDialog. It then
 * checks the title, message, button labels or custom views, and what each button runs. click
 * performs a button press and idles the main looper so the click's queued work, the action and the
 * dismissal, can run.
 */
package nz.co.renvivia.commonmodule.delegates

import android.content.DialogInterface
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.appCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InfoDialogViewDelegateTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh activity and delegate.
     */
    private val activity = appCompatActivity()
    private val delegate = InfoDialogViewDelegate().apply { configureWithInfoDialogContext(activity) }

    /**
     * The cast requires the delegate to show an androidx AlertDialog; any other dialog type throws
     * ClassCastException.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        // AlertDialog hands button clicks to a Handler, so the action and the dismissal happen
        // only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fullDialogShowsItsTextAndRunsTheChosenButtonsAction() {
        val actions = mutableListOf<String>()
        // With only message and actions given, the title defaults to message_action and the
        // buttons are labelled message_ok and message_cancel.
        delegate.displayFullDialog(message = R.string.validation_date_in_past,
            positiveAction = { actions += "positive" }, negativeAction = { actions += "negative" })
        val dialog = latestDialog()
        assertEquals(activity.getString(R.string.message_action), dialog.text(R.id.alertTitle))
        assertEquals(activity.getString(R.string.validation_date_in_past), dialog.text(android.R.id.message))
        assertEquals(activity.getString(R.string.message_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.message_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        dialog.click(DialogInterface.BUTTON_NEGATIVE)
        // Exactly one entry shows the negative action ran and the positive one didn't.
        assertEquals(listOf("negative"), actions)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun oneButtonDialogsRunTheirActionWithTheTypedText() {
        var ran = false
        // This dialog has a positive button only; the negative button is present but GONE.
        delegate.displayPositiveActionDialog(positiveAction = { ran = true })
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        latestDialog().click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(ran)

        var typed = ""
        delegate.displayPositiveActionDialogWithInput { typed = it }
        // The text typed into dialogViewInput is what the positive button passes to the callback.
        latestDialog().findViewById<EditText>(R.id.dialogViewInput)!!.setText("Ann")
        latestDialog().click(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Ann", typed)
    }

    @Test
    fun linksDialogMakesWebAddressesClickableAndErrorDialogShowsTheErrorTitle() {
        // Only the web address in the text should become a link, and LinkMovementMethod is what
        // makes it respond to taps.
        delegate.displayDefaultPositiveActionDialogWithLinks(text = "See https://example.com today")
        val textView = (latestDialog().findViewById<ViewGroup>(R.id.custom)!!.getChildAt(0) as TextView)
        assertEquals(listOf("https://example.com"), textView.urls.map { it.url })
        assertTrue(textView.movementMethod is LinkMovementMethod)

        delegate.displayErrorMessageDialog(message = R.string.validation_date_in_past)
        // The error title is expected as the first child of topPanel, a TextView, rather than in
        // alertTitle.
        val topPanel = latestDialog().findViewById<ViewGroup>(R.id.topPanel)!!
        assertEquals(activity.getString(R.string.message_error), (topPanel.getChildAt(0) as TextView).text.toString())
        assertEquals(activity.getString(R.string.validation_date_in_past), latestDialog().text(android.R.id.message))
    }
}
