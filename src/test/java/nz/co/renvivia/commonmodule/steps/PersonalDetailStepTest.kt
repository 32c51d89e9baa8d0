/*
 * Checks a name step with first, middle and last fields. It checks that typing reports each change
 * to a delegate and decides completion, that validation names the first missing required name, and
 * that values set in code reach the fields. JUnit builds a fresh instance per test, so each test
 * starts with an unused step and an empty change log.
 */
package nz.co.renvivia.commonmodule.steps

import android.widget.EditText
import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.appCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalDetailStepTest {

    private val activity = appCompatActivity()
    private val changes = mutableListOf<String>()
    /**
     * The delegate logs each callback as a labelled string, so the test can assert both the values
     * and their order.
     */
    private val step = PersonalDetailStep("Name", object : PersonalDetailViewDelegate {
        override fun onFirstNameChanged(firstName: String) { changes += "first $firstName" }
        override fun onMiddleNameChanged(middleName: String) { changes += "middle $middleName" }
        override fun onLastNameChanged(lastName: String) { changes += "last $lastName" }
    })
    private val form = VerticalStepperFormView(activity)

    private fun field(id: Int): EditText = form.findViewById(id)

    @Test
    fun typedNamesCompleteTheStepAndAreKeptWhenItReopens() {
        form.setup(step)
        field(R.id.entityFirstName).setText("Ann")
        // A first name alone leaves the step uncompleted.
        assertFalse(step.isCompleted)
        // An empty middle name is still reported to the delegate but is not required for
        // completion.
        field(R.id.entityMiddleName).setText("")
        field(R.id.entityLastName).setText("Lee")

        assertEquals(listOf("first Ann", "middle ", "last Lee"), changes)
        assertTrue(step.isCompleted)
        // The empty middle name is left out of the joined name.
        assertEquals("Ann Lee", step.getStepDataAsHumanReadableString())

        // Reopening the step closes and reopens it; the typed text and the completed state must
        // survive that.
        form.goToStep(0)
        assertEquals("Ann", field(R.id.entityFirstName).text.toString())
        assertEquals("Lee", field(R.id.entityLastName).text.toString())
        assertTrue(step.isCompleted)
    }

    @Test
    fun validationAsksForTheFirstMissingName() {
        form.setup(step)
        // With no data passed, the first-name message wins.
        assertFalse(step.isStepDataValid(null).isValid)
        assertEquals(activity.getString(R.string.validation_message_player_first_name_required), step.isStepDataValid(null).errorMessage)

        field(R.id.entityLastName).setText("Lee")
        // With only the last name typed, the missing first name is still what the step reports.
        assertEquals(activity.getString(R.string.validation_message_player_first_name_required), step.errorMessage)

        field(R.id.entityFirstName).setText("Ann")
        field(R.id.entityLastName).setText("")
        assertFalse(step.isCompleted)
        assertEquals(activity.getString(R.string.validation_message_player_last_name_required), step.errorMessage)
    }

    @Test
    fun setDetailFillsTheFieldsBeforeAndAfterTheViewExists() {
        // Values set before the form creates the view are expected to appear once the step is set
        // up.
        step.setDetail("Ann", "May", "Lee")
        form.setup(step)
        assertEquals("Ann May Lee", step.getStepDataAsHumanReadableString())

        // A named argument changes only the last name and keeps the other two.
        step.setDetail(lastName = "Ng")
        assertEquals("Ann May Ng", step.getStepDataAsHumanReadableString())
        assertTrue(step.isCompleted)
    }
}
