/*
 * Tests DefaultPaletteDelegate's two steps. buildPalette builds a Palette from the image at the
 * uri string, or from the placeholder drawable when the uri is null. buildSwatch then returns the
 * swatch for a SwatchType. buildSwatch takes only the type, so it must run after buildPalette,
 * whose palette it reads. Both calls run inside testLaunchAsync.
 */
package nz.co.renvivia.commonmodule.delegates

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.palette.graphics.Palette
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.extensions.testLaunchAsync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DefaultPaletteDelegateTest {

    private val context = RuntimeEnvironment.getApplication()
    private val delegate = DefaultPaletteDelegate()

    @Test
    fun buildsFromTheImageUriAndGivesTheSwatchAskedFor() {
        val image = File(context.cacheDir, "blue.png")
        // A 20×20 image of one saturated blue, so the palette's vibrant swatch should be that
        // blue.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(32, 64, 224)) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())
        lateinit var palette: Palette
        var vibrant: Palette.Swatch? = null
        testLaunchAsync {
            palette = delegate.buildPalette(context, R.drawable.divider, Uri.fromFile(image).toString())
            vibrant = delegate.buildSwatch(SwatchType.VIBRANT)
        }
        assertSame(palette.vibrantSwatch, vibrant)
        // The ranges (blue above 200, red below 64) allow Palette's quantisation to shift the
        // colour slightly from (32, 64, 224).
        assertTrue(Color.blue(vibrant!!.rgb) > 200 && Color.red(vibrant!!.rgb) < 64)
    }

    @Test
    fun buildsFromThePlaceholderWithNoUriAndFallsBackForAMissingSwatch() {
        lateinit var palette: Palette
        var vibrant: Palette.Swatch? = null
        testLaunchAsync {
            // A null uri makes the placeholder drawable the source, and the dominant swatch of
            // that grey image has equal red and blue.
            palette = delegate.buildPalette(context, R.drawable.divider, null)
            vibrant = delegate.buildSwatch(SwatchType.VIBRANT)
        }
        assertNull(palette.vibrantSwatch)
        val grey = palette.dominantSwatch!!.rgb
        assertEquals(Color.red(grey), Color.blue(grey))
        // When the requested vibrant swatch is missing, the expected result is the muted swatch,
        // or the light muted swatch if muted is also missing.
        assertSame(palette.mutedSwatch ?: palette.lightMutedSwatch, vibrant)
    }
}
