/*
 * Shows AlertDialogs built from string resources on a Context stored by
 * configureWithInfoDialogContext, which must be called before any display method. The variants
 * cover two buttons, one button with a callback, one button with a text input whose contents go to
 * the callback, a plain dismiss button, a linkified message and an error title view. Each button
 * handler runs its callback, if it has one, before dismissing the dialog.
 */
package nz.co.renvivia.commonmodule.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import nz.co.renvivia.commonmodule.R

class InfoDialogViewDelegate : InfoDialogView {
    /**
     * Because it is lateinit, reading it before configureWithInfoDialogContext runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentContext: Context

    /**
     * A later call replaces the earlier context, so dialogs shown after that call attach to the
     * newest one.
     */
    override fun configureWithInfoDialogContext(context: Context) {
        currentContext = context
    }

    override fun displayFullDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveButtonLabel: Int,
        @StringRes negativeButtonLabel: Int,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        AlertDialog.Builder(currentContext).setTitle(title).setMessage(message).setPositiveButton(positiveButtonLabel) { dialog, _ ->
            positiveAction()
            // Dismissal comes after the callback, so the action runs while the dialog is still
            // showing.
            dialog.dismiss()
        }
            .setNegativeButton(negativeButtonLabel) { dialog, _ ->
                negativeAction()
                dialog.dismiss()
            }.show()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun displayPositiveActionDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveButtonLabel: Int,
        positiveAction: () -> Unit
    ) {
        AlertDialog.Builder(currentContext).setTitle(title).setMessage(message).setPositiveButton(positiveButtonLabel) { dialog, _ ->
            positiveAction()
            dialog.dismiss()
        }.show()
    }

    @SuppressLint("InflateParams")
    override fun displayPositiveActionDialogWithInput(
        @StringRes title: Int,
        message: Int,
        @StringRes positiveButtonLabel: Int,
        positiveAction: (String) -> Unit
    ) {
        val inflater = LayoutInflater.from(currentContext)
        // The view is inflated without a parent, which is why InflateParams is suppressed; setView
        // attaches it to the dialog below.
        val view = inflater.inflate(R.layout.dialog_with_input, null)
        // dialog_with_input must contain an EditText with id dialogViewInput.
        val editText = view.findViewById<EditText>(R.id.dialogViewInput)

        AlertDialog.Builder(currentContext).setTitle(title).setMessage(message).setView(view)
            .setPositiveButton(positiveButtonLabel) { dialog, _ ->
                val inputText = editText.text.toString()
                positiveAction(inputText)
                dialog.dismiss()
            }.show()
    }

    override fun displayDefaultPositiveActionDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveButtonLabel: Int
    ) {
        AlertDialog.Builder(currentContext).setTitle(title).setMessage(message).setPositiveButton(positiveButtonLabel) { dialog, _ ->
            dialog.dismiss()
        }
            .show()
    }

    override fun displayDefaultPositiveActionDialogWithLinks(
        @StringRes title: Int,
        @StringRes message: Int,
        text: String?,
        @StringRes positiveButtonLabel: Int
    ) {
        val padding = currentContext.resources.getDimensionPixelOffset(R.dimen.padding_default)
        val txt = TextView(currentContext)
        txt.setPadding(padding, padding, padding, padding)
        // Without this movement method, the spans added by Linkify would be drawn but would not
        // respond to taps.
        txt.movementMethod = LinkMovementMethod.getInstance()

        // A message of -1 means the supplied text is shown instead of a string resource
        val str = if (message != DialogViewDelegate.DEFAULT_STRING_ID) {
            // getText keeps any styling stored in the resource, which getString would drop.
            SpannableString(currentContext.getText(message))
        } else {
            SpannableString(text)
        }

        // Only web URLs get link spans, so phone numbers or email addresses in the text stay
        // plain.
        Linkify.addLinks(str, Linkify.WEB_URLS)
        txt.text = str
        // The custom TextView takes the place of setMessage so that the link spans and padding
        // apply.
        AlertDialog.Builder(currentContext).setTitle(title).setView(txt)
            .setPositiveButton(positiveButtonLabel) { dialog, _ ->
            dialog.dismiss()
        }
            .show()
    }

    @SuppressLint("InflateParams")
    override fun displayErrorMessageDialog(
        title: Int,
        message: Int,
        positiveButtonLabel: Int
    ) {
        val inflater = LayoutInflater.from(currentContext)
        // The error_title layout is inflated with no parent and passed in as the custom title
        // view.
        val errorTitleView = inflater.inflate(R.layout.error_title, null)
        AlertDialog.Builder(currentContext).setCustomTitle(errorTitleView).setTitle(title)
            .setMessage(message).setPositiveButton(positiveButtonLabel) { dialog, _ ->
            dialog.dismiss()
        }
            .show()
    }
}
