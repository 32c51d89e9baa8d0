/*
 * A loading dialog is set up with a context and a message, given as a string or a string resource
 * id, then updated, shown or hidden.
 */
package nz.co.renvivia.commonmodule.delegates

import android.content.Context
import androidx.annotation.StringRes

interface DialogView {
    fun configureDialogViewContext(context: Context, message: String? = null, @StringRes messageId: Int = DialogViewDelegate.DEFAULT_STRING_ID)
    fun updateDialogMessage(message: String? = null, @StringRes messageId: Int = DialogViewDelegate.DEFAULT_STRING_ID)
    fun showLoadingDialog()
    fun hideLoadingDialog()
}
