/*
 * Checks DividerDecorator by laying out a 400×400 RecyclerView of three 50px rows and recording
 * where bitmaps land on the canvas. The expected rectangles require the divider to be drawn as a
 * bitmap at each row's bottom edge, inset by padding_default on both sides and as tall as the
 * divider drawable. No divider may be drawn under the last row.
 */
package nz.co.renvivia.commonmodule.decorators

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.appCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DividerDecoratorTest {

    /**
     * Records where bitmaps (the divider) are drawn.
     */
    private class RecordingCanvas : Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
        /**
         * Each destination is copied because the caller may reuse or change the Rect after the
         * call returns.
         */
        val drawn = mutableListOf<Rect>()

        /**
         * Only this drawBitmap overload is recorded; every other draw call still paints the
         * backing bitmap unseen.
         */
        override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
            drawn += Rect(dst)
        }
    }

    @Test
    fun drawsAnInsetDividerUnderEachRowButTheLast() {
        // Uses an AppCompat-themed activity so that the theme attributes and resources read during
        // drawing resolve.
        val activity = appCompatActivity()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(activity).apply { height = 50 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
            addItemDecoration(DividerDecorator(activity))
        }
        // The list is never attached to a window, so it is measured and laid out by hand to give
        // it a 400px width and room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 400)

        val canvas = RecordingCanvas()
        list.draw(canvas)

        val padding = activity.resources.getDimensionPixelOffset(R.dimen.padding_default)
        val height = activity.getDrawable(R.drawable.divider)!!.intrinsicHeight
        // For padding p and divider height h, row 0's bottom at 50 gives Rect(p, 50, 400 - p, 50 +
        // h) and row 1 gives the same at 100; row 2, ending at 150, gets none.
        assertEquals(
            listOf(Rect(padding, 50, 400 - padding, 50 + height), Rect(padding, 100, 400 - padding, 100 + height)),
            canvas.drawn
        )
    }
}
