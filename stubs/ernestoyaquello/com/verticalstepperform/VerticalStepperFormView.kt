/*
 * Stand-in for the form view of the vertical stepper form library, which no registry serves: it
 * hosts steps one under another, each a title and its content, with one step open at a time.
 */
package ernestoyaquello.com.verticalstepperform

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class VerticalStepperFormView(context: Context) : LinearLayout(context) {

    private val steps = mutableListOf<Step<*>>()
    private val contentViews = mutableListOf<View>()

    var openStepIndex = -1
        private set

    init {
        orientation = VERTICAL
    }

    /**
     * Gives each step its context, adds its title and content layout, and opens the first step.
     */
    fun setup(vararg formSteps: Step<*>) {
        formSteps.forEach { step ->
            step.context = context
            val content = step.createStepContentLayout()
            addView(TextView(context).apply { text = step.title })
            addView(content)
            steps.add(step)
            contentViews.add(content)
        }
        goToStep(0)
    }

    /**
     * Closes the open step, if any, and opens the step at index.
     */
    fun goToStep(index: Int) {
        if (openStepIndex >= 0) steps[openStepIndex].onStepClosed(true)
        contentViews.forEachIndexed { i, view -> view.visibility = if (i == index) View.VISIBLE else View.GONE }
        openStepIndex = index
        steps[index].onStepOpened(true)
    }
}
