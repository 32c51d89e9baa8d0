/*
 * Draws the divider drawable under every visible child of a RecyclerView except the last one,
 * inset on both sides by padding_default. Item offsets are left at their default of zero, so no
 * extra space is reserved for the divider.
 */
package nz.co.renvivia.commonmodule.decorators

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import nz.co.renvivia.commonmodule.R

class DividerDecorator(private val context: Context, private val resourceId: Int = R.drawable.divider) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, resourceId)!!

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = context.resources.getDimensionPixelOffset(R.dimen.padding_default)
        val dividerRight = parent.width - dividerLeft

        // Subtracting one skips the last child, so no divider is drawn below it. With 4 children
        // on screen, dividers are drawn under children 0, 1 and 2.
        val childCount = parent.childCount - 1
        var i = 0
        while (i < childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + divider.intrinsicHeight

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider.draw(c)
            i++
        }
    }
}
