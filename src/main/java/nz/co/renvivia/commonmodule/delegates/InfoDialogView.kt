/*
 * Declares the dialog helpers a screen uses after configureWithInfoDialogContext. They cover
 * two-button dialogs, single-button dialogs, one whose action receives a String, one taking a
 * resource message or raw text, and an error dialog. Most parameters default to shared string
 * resources, so callers pass only what differs.
 */
package nz.co.renvivia.commonmodule.delegates

import android.content.Context
import androidx.annotation.StringRes
import nz.co.renvivia.commonmodule.R

interface InfoDialogView {
    fun configureWithInfoDialogContext(context: Context)

    /**
     * The actions default to empty lambdas, so an omitted action runs nothing.
     */
    fun displayFullDialog(
        @StringRes title: Int = R.string.message_action,
        @StringRes message: Int = R.string.message_blank,
        @StringRes positiveButtonLabel: Int = R.string.message_ok,
        @StringRes negativeButtonLabel: Int = R.string.message_cancel,
        positiveAction: () -> Unit = { },
        negativeAction: () -> Unit = { }
    )

    fun displayPositiveActionDialog(
        @StringRes title: Int = R.string.message_action,
        @StringRes message: Int = R.string.message_blank,
        @StringRes positiveButtonLabel: Int = R.string.message_ok,
        positiveAction: () -> Unit = { }
    )

    /**
     * positiveAction has no default here, so every caller must supply the handler that receives
     * the String.
     */
    fun displayPositiveActionDialogWithInput(
        @StringRes title: Int = R.string.message_action,
        @StringRes message: Int = R.string.message_blank,
        @StringRes positiveButtonLabel: Int = R.string.message_ok,
        positiveAction: (String) -> Unit
    )

    /**
     * message has no default but follows a defaulted title, so a caller that skips title must pass
     * message by name.
     */
    fun displayDefaultPositiveActionDialog(
        @StringRes title: Int = R.string.message_action,
        @StringRes message: Int,
        @StringRes positiveButtonLabel: Int = R.string.message_ok
    )

    /**
     * message defaults to the DEFAULT_STRING_ID sentinel, with text as an optional plain-string
     * alternative.
     */
    fun displayDefaultPositiveActionDialogWithLinks(
        @StringRes title: Int = R.string.message_action,
        @StringRes message: Int = DialogViewDelegate.DEFAULT_STRING_ID,
        text: String? = null,
        @StringRes positiveButtonLabel: Int = R.string.message_ok
    )

    fun displayErrorMessageDialog(
        @StringRes title: Int = R.string.message_error,
        @StringRes message: Int,
        @StringRes positiveButtonLabel: Int = R.string.message_ok
    )
}
