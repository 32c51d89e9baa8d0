/*
 * Builds a demo screen that stacks a vertical stepper form over a RecyclerView of three fixed
 * names, with DividerDecorator separating the rows. The form holds a personal-detail step,
 * prefilled through setDetail, and a date step built with Validation.ALLOW_PAST. The activity is
 * the delegate for both steps. It supplies schoolYears for the date step's spinner and receives
 * every callback, but only onDateSelected acts on one: it writes the chosen date into the action
 * bar subtitle.
 */
package nz.co.renvivia.commonmodule.example

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.decorators.DividerDecorator
import nz.co.renvivia.commonmodule.helpers.DateHelper
import nz.co.renvivia.commonmodule.steps.DateSelectionStep
import nz.co.renvivia.commonmodule.steps.DateSelectionViewDelegate
import nz.co.renvivia.commonmodule.steps.PersonalDetailStep
import nz.co.renvivia.commonmodule.steps.PersonalDetailViewDelegate
import nz.co.renvivia.commonmodule.steps.SchoolYear
import nz.co.renvivia.commonmodule.steps.Validation

/**
 * A caller's screen: a stepper form with the library's two steps, this activity as their delegate,
 * above a list whose rows DividerDecorator divides.
 */
class ExampleActivity : AppCompatActivity(), PersonalDetailViewDelegate, DateSelectionViewDelegate {

    /**
     * SchoolYear's labels in declaration order with NONE left out, so the spinner offers eight
     * entries, Year 1 to Year 8.
     */
    override val schoolYears = SchoolYear.values().filter { it != SchoolYear.NONE }.map { it.type }

    /**
     * getItemCount and onBindViewHolder both read this list, so adding a name adds a row.
     */
    private val players = listOf("Ann Lee", "Ben Ng", "Cat Ray")

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window, and every AppCompat view made
        // afterwards, is styled by it. DarkActionBar also supplies the action bar that
        // onDateSelected writes into.
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar)
        super.onCreate(savedInstanceState)
        val form = VerticalStepperFormView(this)
        // Steps appear in the order passed; setDetail runs inside apply, so the step is prefilled
        // before the form receives it.
        form.setup(
            PersonalDetailStep("Name", this).apply { setDetail("Ann", null, "Lee") },
            DateSelectionStep("Date of birth", this, Validation.ALLOW_PAST)
        )
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ExampleActivity)
            addItemDecoration(DividerDecorator(this@ExampleActivity))
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = players.size

                // Inflating with the parent gives the row the right layout params, while
                // attachToRoot is false because RecyclerView attaches the row itself.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_spinner, parent, false)) {}

                // The cast assumes item_spinner's root view is a TextView; any other root throws
                // ClassCastException here.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextView).text = players[position]
                }
            }
        }
        // The form goes above the list because views are added in that order inside a vertical
        // LinearLayout.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(form)
            addView(list)
        })
    }

    /**
     * The name callbacks are left empty on this screen.
     */
    override fun onFirstNameChanged(firstName: String) {}

    override fun onMiddleNameChanged(middleName: String) {}

    override fun onLastNameChanged(lastName: String) {}

    /**
     * The safe call skips the update when there is no action bar; DateHelper's month is
     * zero-based, so displayFormattedDate adds one before formatting.
     */
    override fun onDateSelected(date: DateHelper) {
        supportActionBar?.subtitle = date.displayFormattedDate()
    }

    override fun onSchoolYearSelected(schoolYear: SchoolYear) {}
}
