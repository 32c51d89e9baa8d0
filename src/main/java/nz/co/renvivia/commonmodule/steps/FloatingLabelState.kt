/*
 * Wraps MaterialAutoCompleteTextView's floating-label constants in an enum; value holds the
 * constant the view expects.
 */
package nz.co.renvivia.commonmodule.steps

import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView

enum class FloatingLabelState(val value: Int) {
    NONE(MaterialAutoCompleteTextView.FLOATING_LABEL_NONE),
    NORMAL(MaterialAutoCompleteTextView.FLOATING_LABEL_NORMAL),
    HIGHLIGHT(MaterialAutoCompleteTextView.FLOATING_LABEL_HIGHLIGHT)
}
