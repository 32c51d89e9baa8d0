/*
 * Checks how a date step behaves under the three validation rules. It checks what the step reports
 * to its delegate and when it counts as completed. Each test builds the step on a stepper form
 * hosted by a Robolectric activity. Dates are either picked through the shown dialog or set
 * directly with setDetail. Two lists record the delegate callbacks so the assertions can see what
 * the step reported and in what order.
 */
package nz.co.renvivia.commonmodule.steps

import android.app.DatePickerDialog
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.appCompatActivity
import nz.co.renvivia.commonmodule.helpers.DateHelper
import nz.co.renvivia.commonmodule.helpers.buildDateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateSelectionStepTest {

    private val activity = appCompatActivity()
    private val form = VerticalStepperFormView(activity)
    private val dates = mutableListOf<DateHelper>()
    private val schoolYears = mutableListOf<SchoolYear>()
    /**
     * Stands in for the step's owner. It offers three school-year labels and records every date
     * and school year the step hands back.
     */
    private val delegate = object : DateSelectionViewDelegate {
        override val schoolYears = listOf("Year 1", "Year 2", "Year 3")
        override fun onDateSelected(date: DateHelper) { dates += date }
        // The qualified receiver is required because the delegate's own schoolYears property
        // shadows the test's list of the same name.
        override fun onSchoolYearSelected(schoolYear: SchoolYear) { this@DateSelectionStepTest.schoolYears += schoolYear }
    }
    /**
     * Dates are built relative to the year the test runs in, so ages such as 7 or 30 stay the same
     * on any run date.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * A getter rather than a stored value, so each read looks the view up again and sees the
     * form's current content.
     */
    private val field get() = form.findViewById<TextView>(R.id.entityDateSelection)

    /**
     * Each call appends one more step to the same form, and the form's setup reopens step 0.
     */
    private fun step(validation: Validation, displaySchoolYear: Boolean = true) =
        DateSelectionStep("Date", delegate, validation, displaySchoolYear = displaySchoolYear).also { form.setup(it) }

    @Test
    fun pickingABirthDateAndSchoolYearCompletesTheStep() {
        val step = step(Validation.ALLOW_PAST)
        // Opening the step is expected to show a date picker at once; the latest shown dialog is
        // that picker.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(picker.isShowing)

        // Simulates the user choosing a date seven years back, through the listener the dialog
        // holds.
        shadowOf(picker).onDateSetListenerCallback.onDateSet(picker.datePicker, currentYear - 7, 2, 9)
        assertEquals(DateHelper(9, 2, currentYear - 7).displayFormattedDate(), field.text.toString())
        assertEquals(listOf(currentYear - 7), dates.map { it.year })
        val spinner = form.findViewById<MaterialBetterSpinner>(R.id.entitySchoolYear)
        assertEquals(View.VISIBLE, spinner.visibility)
        // A seven-year-old's date alone is not enough: the step stays uncompleted until a school
        // year is chosen.
        assertFalse(step.isCompleted)
        assertEquals(activity.getString(R.string.validation_school_year_required), step.errorMessage)

        // The ListView only carries the spinner's adapter into the click callback, where position
        // 2 picks the third label and is expected to map to YEAR_3.
        val dropDown = ListView(activity).apply { adapter = spinner.adapter }
        spinner.onItemClickListener.onItemClick(dropDown, null, 2, 2)
        assertEquals(SchoolYear.YEAR_3, schoolYears.last())
        assertTrue(step.isCompleted)
    }

    @Test
    fun pastRuleRefusesTodayAndLaterAndAPrimaryAgeWithNoSchoolYear() {
        val step = step(Validation.ALLOW_PAST)
        val beforeToday = activity.getString(R.string.validation_date_before_today)
        // Under ALLOW_PAST, today's date is refused with the same message as a future date.
        step.setDetail(Calendar.getInstance().buildDateHelper())
        assertEquals(false to beforeToday, step.isCompleted to step.errorMessage)
        step.setDetail(DateHelper(1, 0, currentYear + 1))
        assertEquals(false to beforeToday, step.isCompleted to step.errorMessage)
        // Refused dates never reach the visible field.
        assertEquals("", field.text.toString())

        // An adult age completes the step and reports SchoolYear.NONE, whereas twelve years back
        // still demands a school year.
        step.setDetail(DateHelper(1, 0, currentYear - 30))
        assertTrue(step.isCompleted)
        assertEquals(SchoolYear.NONE, schoolYears.last())
        step.setDetail(DateHelper(1, 0, currentYear - 12))
        assertEquals(false to activity.getString(R.string.validation_school_year_required), step.isCompleted to step.errorMessage)

        // With the school-year spinner hidden, even a five-year-old's date completes the step.
        val withoutSchoolYear = step(Validation.ALLOW_PAST, displaySchoolYear = false)
        withoutSchoolYear.setDetail(DateHelper(1, 0, currentYear - 5))
        assertTrue(withoutSchoolYear.isCompleted)
    }

    @Test
    fun futureRuleRefusesPastDatesAndBothAcceptsAny() {
        val future = step(Validation.ALLOW_FUTURE)
        future.setDetail(DateHelper(1, 0, currentYear - 1))
        assertEquals(false to activity.getString(R.string.validation_date_in_past), future.isCompleted to future.errorMessage)
        // Under ALLOW_FUTURE, today counts as acceptable.
        future.setDetail(Calendar.getInstance().buildDateHelper())
        assertTrue(future.isCompleted)

        val both = step(Validation.ALLOW_BOTH, displaySchoolYear = false)
        for (date in listOf(DateHelper(1, 0, currentYear - 1), DateHelper(1, 0, currentYear + 1))) {
            both.setDetail(date)
            assertTrue(both.isCompleted)
            // The human-readable form of the step's data is the date's display format.
            assertEquals(date.displayFormattedDate(), both.getStepDataAsHumanReadableString())
        }
    }
}
