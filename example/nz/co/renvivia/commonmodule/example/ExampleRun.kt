/*
 * Starts ExampleActivity under Robolectric with native graphics, draws its decor view into a
 * bitmap and writes it out as a PNG. Nothing is asserted, so the test fails only if one of those
 * steps throws.
 */
package nz.co.renvivia.commonmodule.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts ExampleActivity under Robolectric and draws its window into target/example.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {

    @Test
    fun drawsTheExampleScreen() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Runs work still pending on the main looper, such as posted layout passes, so the view
        // has its size before drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        // createBitmap throws IllegalArgumentException if the decor view still has a zero width or
        // height.
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // The path is relative to the working directory, and opening the stream throws
        // FileNotFoundException if target is missing; PNG is lossless, so the quality value has no
        // effect.
        File("target/example.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
