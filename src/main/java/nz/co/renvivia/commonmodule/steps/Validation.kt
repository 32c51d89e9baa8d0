package nz.co.renvivia.commonmodule.steps

/**
 * Which dates DateSelectionStep accepts: before today, today or later, or any.
 */
enum class Validation {
    ALLOW_PAST,
    ALLOW_FUTURE,
    ALLOW_BOTH
}
