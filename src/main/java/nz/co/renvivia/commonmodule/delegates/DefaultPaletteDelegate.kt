/*
 * Builds a Palette from an image loaded as a 100x100 bitmap through Glide, keeps it, and returns
 * swatches from it. buildPalette must complete before buildSwatch, which reads the stored palette.
 * Otherwise the lateinit field throws. Each buildPalette call replaces the stored palette.
 */
package nz.co.renvivia.commonmodule.delegates

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import nz.co.renvivia.commonmodule.extensions.asyncAwait
import nz.co.renvivia.commonmodule.extensions.loadImage

class DefaultPaletteDelegate : PaletteView {

    private lateinit var palette: Palette

    override suspend fun buildPalette(context: Context, @DrawableRes placeholderDrawable: Int, uri: String?): Palette {
        val path = uri?.let { Uri.parse(it) }
        val image = buildBitmap(context, placeholderDrawable, path)
        palette = Palette.from(image).generate()
        return palette
    }

    override suspend fun buildSwatch(swatchType: SwatchType): Palette.Swatch? = buildSwatchDetails(swatchType, palette)

    private fun buildSwatchDetails(swatchType: SwatchType, palette: Palette): Palette.Swatch {
        val swatch = when (swatchType) {
            SwatchType.MUTED -> palette.mutedSwatch
            SwatchType.LIGHT_MUTED -> palette.lightMutedSwatch
            SwatchType.DARK_MUTED -> palette.darkMutedSwatch
            SwatchType.VIBRANT -> palette.vibrantSwatch
            SwatchType.LIGHT_VIBRANT -> palette.lightVibrantSwatch
            SwatchType.DARK_VIBRANT -> palette.darkVibrantSwatch
            SwatchType.DOMINANT -> palette.dominantSwatch
        }
        // If the requested swatch is null, the first non-null swatch is taken in this fixed order.
        // For example, a missing VIBRANT swatch with a muted swatch present returns the muted one.
        // If every swatch is null, the final !! throws.
        return swatch ?: when {
            palette.mutedSwatch != null -> palette.mutedSwatch!!
            palette.lightMutedSwatch != null -> palette.lightMutedSwatch!!
            palette.darkMutedSwatch != null -> palette.darkMutedSwatch!!
            palette.vibrantSwatch != null -> palette.vibrantSwatch!!
            palette.lightVibrantSwatch != null -> palette.lightVibrantSwatch!!
            palette.darkVibrantSwatch != null -> palette.darkVibrantSwatch!!
            else -> palette.dominantSwatch!!
        }
    }

    /**
     * submit(100, 100).get() blocks until the bitmap is ready, so it runs inside asyncAwait. The
     * placeholder and the possibly null uri go to loadImage unchanged.
     */
    suspend fun buildBitmap(context: Context, @DrawableRes placeholderDrawable: Int, uri: Uri?): Bitmap = asyncAwait {
        Glide.with(context)
                .asBitmap()
                .loadImage(placeholderDrawable, uri)
                .submit(100, 100).get()
    }
}
