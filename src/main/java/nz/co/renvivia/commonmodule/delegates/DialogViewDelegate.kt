/*
 * Manages one blocking loading dialog. configureDialogViewContext builds the dialog and sets its
 * first message. updateDialogMessage, showLoadingDialog and hideLoadingDialog then act on that
 * same instance. Calling any of them first throws, because the fields are lateinit.
 */
package nz.co.renvivia.commonmodule.delegates

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import nz.co.renvivia.commonmodule.R

class DialogViewDelegate : DialogView {

    private lateinit var context: Context
    private lateinit var loadingDialog: Dialog

    override fun configureDialogViewContext(context: Context, message: String?, @StringRes messageId: Int) {
        this.context = context
        // setCancelable(false) means the back key cannot cancel the dialog, so hideLoadingDialog
        // is the only close path here.
        this.loadingDialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(R.layout.dialog_loading)
        }
        this.updateDialogMessaging(message, messageId)
    }

    override fun updateDialogMessage(message: String?, @StringRes messageId: Int) {
        this.updateDialogMessaging(message, messageId)
    }

    override fun showLoadingDialog() {
        loadingDialog.show()
    }

    override fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }

    /**
     * The plain string is applied first and the resource id after, so when both are given the
     * resource text wins. With null and DEFAULT_STRING_ID, the layout's text is left unchanged.
     */
    private fun updateDialogMessaging(message: String?, @StringRes messageId: Int) {
        if (message != null) {
            val textView: TextView = loadingDialog.findViewById(R.id.textView)
            textView.text = message
        }
        if (messageId != DEFAULT_STRING_ID) {
            val textView: TextView = loadingDialog.findViewById(R.id.textView)
            textView.text = context.getString(messageId)
        }
    }

    companion object {
        /**
         * Sentinel meaning "no resource id"; updateDialogMessaging skips it.
         */
        const val DEFAULT_STRING_ID = -1
    }
}
