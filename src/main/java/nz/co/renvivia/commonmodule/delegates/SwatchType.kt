/*
 * Names the Palette swatch that DefaultPaletteDelegate.buildSwatch should return.
 */
package nz.co.renvivia.commonmodule.delegates

enum class SwatchType {
    MUTED,
    LIGHT_MUTED,
    DARK_MUTED,
    VIBRANT,
    LIGHT_VIBRANT,
    DARK_VIBRANT,
    DOMINANT
}
