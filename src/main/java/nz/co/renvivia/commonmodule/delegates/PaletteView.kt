/*
 * Declares suspending calls that build a nullable Palette from a placeholder drawable and an
 * optional URI, and that select a swatch by SwatchType.
 */
package nz.co.renvivia.commonmodule.delegates

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.palette.graphics.Palette

interface PaletteView {
    suspend fun buildPalette(context: Context, @DrawableRes placeholderDrawable: Int, uri: String?) : Palette?

    suspend fun buildSwatch(swatchType: SwatchType): Palette.Swatch?
}
