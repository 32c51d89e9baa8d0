/*
 * Provides a vertical-stepper step where the user picks a date in a DatePickerDialog and, when the
 * year falls 5 to 12 years before the current year, also picks a school year from a spinner.
 * createStepContentLayout inflates the view and builds the dialog. Both the dialog callback and
 * setDetail store the date, refresh the display through calculateDisplayDetail and re-evaluate
 * completion. isStepDataValid then checks the stored date and school year against the Validation
 * mode. Changes are reported to the DateSelectionViewDelegate.
 */
package nz.co.renvivia.commonmodule.steps

import android.app.DatePickerDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

import ernestoyaquello.com.verticalstepperform.Step

import java.util.Calendar

import kotlin.properties.Delegates

import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.extensions.buildView
import nz.co.renvivia.commonmodule.helpers.DateHelper
import nz.co.renvivia.commonmodule.helpers.buildDateHelper

/**
 * validation decides which dates are shown and accepted. displaySchoolYear set to false hides the
 * school-year spinner and drops the school-year requirement at any age.
 */
class DateSelectionStep(
        stepTitle: String,
        private val viewDelegate: DateSelectionViewDelegate,
        private val validation: Validation = Validation.ALLOW_FUTURE,
        @ColorInt private val colorStyle: Int = 0,
        private val displaySchoolYear: Boolean = true
) : Step<String>(stepTitle) {

    companion object {
        private val TAG = DateSelectionStep::class.java.name
    }

    /**
     * Set to today in createStepContentLayout, so any member that reads it before the layout is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedDate: DateHelper

    /**
     * Read only inside createStepContentLayout, so setPrimaryColour and setFloatingLabel must be
     * called before the layout is built to have any effect.
     */
    private var primaryColour: Int = 0
    private var floatingLabelState = FloatingLabelState.NONE
    /**
     * The delegate is notified on every assignment, including resetting to NONE when the value is
     * already NONE.
     */
    private var schoolYear: SchoolYear by Delegates.observable(SchoolYear.NONE) { _, _, newValue ->
        viewDelegate.onSchoolYearSelected(newValue)
    }

    private lateinit var datePicker: DatePickerDialog
    private lateinit var displayDate: TextView
    private lateinit var schoolYearSpinner: MaterialBetterSpinner

    override fun createStepContentLayout(): View {
        val dobView = LayoutInflater.from(context).buildView(R.layout.item_stepper_date_picker)

        val cal = Calendar.getInstance()
        selectedDate = cal.buildDateHelper()

        // The dialog's month is zero-based, and selectedDate.month is handed back to the dialog in
        // that same form here and in setDetail.
        datePicker = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            selectedDate = DateHelper(day, month, year)

            calculateDisplayDetail()

            // Re-evaluates completion after the date changes, which runs isStepDataValid.
            markAsCompletedOrUncompleted(true)
        }, selectedDate.year, selectedDate.month, selectedDate.day)

        displayDate = dobView.findViewById(R.id.entityDateSelection)
        displayDate.setOnClickListener { datePicker.show() }

        // Tinted drop-down arrow shown at the end of the date field
        val iconTint = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.ic_arrow_drop_down)!!)
        DrawableCompat.setTint(iconTint, colorStyle)
        displayDate.setCompoundDrawablesWithIntrinsicBounds(null, null, iconTint, null)

        schoolYearSpinner = dobView.findViewById(R.id.entitySchoolYear)
        schoolYearSpinner.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.adapter.getItem(position) as String
            // An item label that fromType does not recognise falls back to NONE, which still fails
            // past-date validation while the spinner is required.
            schoolYear = SchoolYear.fromType(selectedItem) ?: SchoolYear.NONE

            markAsCompletedOrUncompleted(true)
        }
        schoolYearSpinner.setPrimaryColor(primaryColour)
        schoolYearSpinner.setFloatingLabel(floatingLabelState.value)

        return dobView
    }

    private fun calculateDisplayDetail() {
        // A date outside the allowed range leaves the field blank but stays stored. For example,
        // with ALLOW_PAST and today selected, the text is "".
        val displayText = when {
            (validation == Validation.ALLOW_PAST) && !selectedDate.isToday && !selectedDate.isFuture -> selectedDate.displayFormattedDate()
            (validation == Validation.ALLOW_FUTURE) && (selectedDate.isToday || selectedDate.isFuture) -> selectedDate.displayFormattedDate()
            validation == Validation.ALLOW_BOTH -> selectedDate.displayFormattedDate()
            else -> ""
        }

        // Example: a birth year 8 years before the current year gives a difference of 8, so the
        // spinner becomes VISIBLE.
        val schoolYearVisibility = when (displaySchoolYear && selectedDate.isBirthYearPrimarySchoolAge()) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        when (schoolYearVisibility) {
            View.VISIBLE -> initialiseSchoolYear()
            else -> {
                // Clears any earlier choice so a hidden spinner cannot satisfy or fail validation,
                // and the delegate is told through the observable.
                schoolYear = SchoolYear.NONE
                schoolYearSpinner.setAdapter(null)
            }
        }
        schoolYearSpinner.visibility = schoolYearVisibility

        displayDate.text = displayText

        // Called even when displayText is blank, so the delegate also receives rejected dates.
        viewDelegate.onDateSelected(selectedDate)
    }

    /**
     * Replaces the adapter on every visible refresh but leaves schoolYear unchanged.
     */
    private fun initialiseSchoolYear() {
        val adapter = ArrayAdapter(context, R.layout.item_spinner, viewDelegate.schoolYears)
        schoolYearSpinner.setAdapter(adapter)
    }

    // True when the birth year is between 5 and 12 years before the current year
    private fun DateHelper.isBirthYearPrimarySchoolAge(): Boolean {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val difference = currentYear - year
        // Both ends are inclusive, so differences 5 and 12 qualify while 4 and 13 do not. Month
        // and day are ignored.
        return difference in 5..12
    }

    override fun onStepOpened(animated: Boolean) {
        // Every time the step opens, the dialog is shown again.
        datePicker.show()
    }

    override fun onStepMarkedAsCompleted(animated: Boolean) {}

    override fun onStepMarkedAsUncompleted(animated: Boolean) {}

    override fun onStepClosed(animated: Boolean) {}

    /**
     * stepData is ignored, and validity comes entirely from selectedDate and schoolYear.
     * ALLOW_BOTH always passes with an empty message.
     */
    override fun isStepDataValid(stepData: String?): IsDataValid {
        val buildValidity = when (validation) {
            Validation.ALLOW_PAST -> buildPastValidity()
            Validation.ALLOW_FUTURE -> buildFutureValidity()
            Validation.ALLOW_BOTH -> true
        }

        val errorMessage = when (validation) {
            Validation.ALLOW_PAST -> buildPastErrorMessage()
            Validation.ALLOW_FUTURE -> buildFutureErrorMessage()
            Validation.ALLOW_BOTH -> ""
        }

        return IsDataValid(
                buildValidity,
                errorMessage
        )
    }

    /**
     * The date is not carried as step data, and restoreStepData restores nothing. Callers get the
     * value through the delegate.
     */
    override fun getStepData(): String = ""

    override fun getStepDataAsHumanReadableString(): String = selectedDate.displayFormattedDate()

    override fun restoreStepData(data: String?) {}

    /**
     * Requires createStepContentLayout to have run, because datePicker and the views are lateinit.
     */
    fun setDetail(dateHelper: DateHelper) {
        selectedDate = dateHelper

        datePicker.updateDate(selectedDate.year, selectedDate.month, selectedDate.day)

        calculateDisplayDetail()

        markAsCompletedOrUncompleted(true)
    }

    fun setPrimaryColour(colour: Int) {
        primaryColour = colour
    }

    fun setFloatingLabel(floatingLabelState: FloatingLabelState) {
        this.floatingLabelState = floatingLabelState
    }

    private fun buildPastValidity(): Boolean {
        // Example: with a birth year 7 years ago, displaySchoolYear true and no school year
        // chosen, the date passes but the result is false.
        if (!selectedDate.isToday && !selectedDate.isFuture && !(displaySchoolYear && selectedDate.isBirthYearPrimarySchoolAge() && schoolYear == SchoolYear.NONE)) {
            return true
        }
        return false
    }

    private fun buildFutureValidity(): Boolean = selectedDate.isToday || selectedDate.isFuture

    /**
     * Today and future are checked first, so a future date shows the date message rather than the
     * school-year message.
     */
    private fun buildPastErrorMessage() = when {
        selectedDate.isToday -> context.getString(R.string.validation_date_before_today)
        selectedDate.isFuture -> context.getString(R.string.validation_date_before_today)
        displaySchoolYear && selectedDate.isBirthYearPrimarySchoolAge() && schoolYear == SchoolYear.NONE -> context.getString(R.string.validation_school_year_required)
        else -> ""
    }

    private fun buildFutureErrorMessage() = when {
        // Only a past date produces a message.
        selectedDate.isPast -> context.getString(R.string.validation_date_in_past)
        else -> ""

    }
}
