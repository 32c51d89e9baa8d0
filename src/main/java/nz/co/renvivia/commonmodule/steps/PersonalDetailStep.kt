/*
 * Collects first, middle and last names in three text fields as one step of a vertical stepper
 * form. Each edit is passed to the delegate, and edits to the first or last name also re-check the
 * step so it is marked completed or uncompleted. Name values are cached in nullable fields, either
 * by setDetail or when the step closes. The cache is written back into the fields when the layout
 * is built, when the step opens, or at once if the view already exists. The text fields are
 * lateinit, so every method that reads them needs createStepContentLayout to have run first.
 */
package nz.co.renvivia.commonmodule.steps

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import ernestoyaquello.com.verticalstepperform.Step
import ernestoyaquello.com.verticalstepperform.Step.IsDataValid
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.extensions.afterTextChanged
import nz.co.renvivia.commonmodule.extensions.buildView
import nz.co.renvivia.commonmodule.extensions.dismissKeyboard
import nz.co.renvivia.commonmodule.extensions.value

class PersonalDetailStep(stepTitle: String,
                         private val viewDelegate: PersonalDetailViewDelegate) :
        Step<String>(stepTitle) {

    private lateinit var firstName: TextInputEditText
    private lateinit var middleName: TextInputEditText
    private lateinit var lastName: TextInputEditText
    /**
     * Lets setDetail skip touching the lateinit fields before the layout exists.
     */
    private var viewInitialised: Boolean = false
    /**
     * Null means nothing is cached, so initialiseValues leaves the matching field unchanged.
     */
    private var firstNameValue: String? = null
    private var middleNameValue: String?= null
    private var lastNameValue: String? = null

    companion object {
        private val TAG = PersonalDetailStep::class.java.name
    }

    override fun createStepContentLayout(): View {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.buildView(R.layout.create_entity_personal_detail)
        firstName = view.findViewById(R.id.entityFirstName)
        middleName = view.findViewById(R.id.entityMiddleName)
        lastName = view.findViewById(R.id.entityLastName)

        // Checks the new first name against the current last-name text, so either field can
        // complete or uncomplete the step.
        firstName.afterTextChanged {
            viewDelegate.onFirstNameChanged(it)
            validateInput(it, lastName.value())
        }

        middleName.afterTextChanged {
            viewDelegate.onMiddleNameChanged(it)
        }

        lastName.afterTextChanged {
            viewDelegate.onLastNameChanged(it)
            validateInput(firstName.value(), it)
        }

        // Applies any values given to setDetail before the view was created.
        initialiseValues()
        viewInitialised = true
        return view
    }

    override fun isStepDataValid(stepData: String?): IsDataValid  {
        // The middle name is optional and has no effect on validity.
        val dataValid = firstName.value().isNotEmpty() && lastName.value().isNotEmpty()

        return IsDataValid(dataValid, buildErrorMessage())
    }

    override fun getStepData(): String {
        // Joins the parts with no separator, e.g. "Ann", "", "Lee" gives "AnnLee".
        return firstName.value() + middleName.value() + lastName.value()
    }

    override fun restoreStepData(data: String?) {
        Log.e(TAG, "data is $data")
    }

    override fun getStepDataAsHumanReadableString(): String {
        // Drops empty parts before joining with spaces, e.g. "Ann", "", "Lee" gives "Ann Lee".
        return listOf(firstName.value(), middleName.value(), lastName.value()).filter { it.isNotEmpty() }.joinToString(" ")
    }

    override fun onStepMarkedAsCompleted(animated: Boolean) {    }

    override fun onStepOpened(animated: Boolean) {
        initialiseValues()
    }

    private fun initialiseValues() {
        firstNameValue?.let {
            firstName.setText(it)
        }

        middleNameValue?.let {
            middleName.setText(it)
        }

        lastNameValue?.let {
           lastName.setText(it)
        }
    }

    override fun onStepClosed(animated: Boolean) {
        // Caches empty strings rather than null, so reopening the step writes the empty text back.
        firstNameValue = firstName.value()
        middleNameValue = middleName.value()
        lastNameValue = lastName.value()
        context.dismissKeyboard(this.firstName)
        context.dismissKeyboard(this.middleName)
        context.dismissKeyboard(this.lastName)
    }

    override fun onStepMarkedAsUncompleted(animated: Boolean) { }

    /**
     * These parameters shadow the view fields of the same names.
     */
    private fun validateInput(firstName: String, lastName: String) {
        if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
            markAsCompleted(true)
        } else {
            markAsUncompleted(buildErrorMessage(), true)
        }
    }

    /**
     * The first-name message wins when both names are empty, and an empty string is returned when
     * both are present.
     */
    private fun buildErrorMessage(): String = when {
        firstName.value().isEmpty() ->
            context.getString(R.string.validation_message_player_first_name_required)
        lastName.value().isEmpty() ->
            context.getString(R.string.validation_message_player_last_name_required)
        else -> ""
    }

    /**
     * A null argument keeps the previously cached value, so passing null cannot clear a name.
     */
    fun setDetail(firstName: String? = null , middleName: String? = null, lastName: String? = null) {
        firstName?.let {
            firstNameValue = it
        }

        middleName?.let {
            middleNameValue = it
        }

        lastName?.let {
            lastNameValue = it
        }

        if (viewInitialised) initialiseValues()
    }
}
