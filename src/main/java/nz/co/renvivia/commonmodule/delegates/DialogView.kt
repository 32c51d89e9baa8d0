package nz.co.renvivia.commonmodule.delegates

import android.content.Context
import androidx.annotation.StringRes

interface DialogView {
    /**
     * -1 means no string resource was given.
     */
    fun configureDialogViewContext(context: Context, message: String? = null, @StringRes messageId: Int = -1)
    fun updateDialogMessage(message: String? = null, @StringRes messageId: Int = -1)
    fun showLoadingDialog()
    fun hideLoadingDialog()
}
