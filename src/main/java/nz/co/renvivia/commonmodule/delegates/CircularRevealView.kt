/*
 * A view runs a circular reveal when it opens and reverses it when it closes, once the three
 * dependencies are set.
 */
package nz.co.renvivia.commonmodule.delegates

import android.app.Activity
import android.content.Intent
import android.view.View

interface CircularRevealView {
    fun configureWithDependencies(intent: Intent, view: View, activity: Activity)
    fun displayCircularReveal()
    fun hideCircularReveal()
}
