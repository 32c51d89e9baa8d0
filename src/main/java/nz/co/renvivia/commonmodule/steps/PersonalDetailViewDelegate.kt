package nz.co.renvivia.commonmodule.steps

/**
 * Implemented by PersonalDetailStep's caller; each call carries the field's new text.
 */
interface PersonalDetailViewDelegate {
    fun onFirstNameChanged(firstName: String)
    fun onMiddleNameChanged(middleName: String)
    fun onLastNameChanged(lastName: String)
}
