/*
 * Stand-in for Step of the vertical stepper form library, which no registry serves: just what the
 * library's steps call and override. Marking checks the step's data and keeps its state.
 */
package ernestoyaquello.com.verticalstepperform

import android.content.Context
import android.view.View

abstract class Step<T>(val title: String) {

    /**
     * Given by the form that hosts the step, before it creates the step's content layout.
     */
    lateinit var context: Context
        internal set

    var isCompleted = false
        private set

    var errorMessage = ""
        private set

    abstract fun getStepData(): T
    abstract fun getStepDataAsHumanReadableString(): String
    abstract fun isStepDataValid(stepData: T?): IsDataValid
    abstract fun restoreStepData(data: T?)
    abstract fun createStepContentLayout(): View
    abstract fun onStepOpened(animated: Boolean)
    abstract fun onStepClosed(animated: Boolean)
    abstract fun onStepMarkedAsCompleted(animated: Boolean)
    abstract fun onStepMarkedAsUncompleted(animated: Boolean)

    /**
     * Marks the step completed when its data is valid, else uncompleted with the error message.
     */
    fun markAsCompletedOrUncompleted(useAnimations: Boolean): Boolean {
        val dataValid = isStepDataValid(getStepData())
        if (dataValid.isValid) {
            markAsCompleted(useAnimations)
        } else {
            markAsUncompleted(dataValid.errorMessage, useAnimations)
        }
        return dataValid.isValid
    }

    fun markAsCompleted(useAnimations: Boolean) {
        isCompleted = true
        errorMessage = ""
        onStepMarkedAsCompleted(useAnimations)
    }

    fun markAsUncompleted(errorMessage: String, useAnimations: Boolean) {
        isCompleted = false
        this.errorMessage = errorMessage
        onStepMarkedAsUncompleted(useAnimations)
    }

    class IsDataValid(val isValid: Boolean, val errorMessage: String = "")
}
