/*
 * Grows a circle from the point stored in the intent extras centre_x and centre_y, starting at the
 * root view's next layout. Hiding shrinks the circle back over 300 ms, then finishes the activity
 * with no transition. configureWithDependencies must run before either call, or the lateinit
 * fields throw. hideCircularReveal reuses the centre read by displayCircularReveal, so it stays at
 * 0,0 if display never ran.
 */
package nz.co.renvivia.commonmodule.delegates

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator

class CircularRevealViewDelegate : CircularRevealView {
    private var revealX: Int = 0
    private var revealY: Int = 0
    private lateinit var intent: Intent
    private lateinit var rootView: View
    private lateinit var activity: Activity

    override fun configureWithDependencies(intent: Intent, view: View, activity: Activity) {
        this.intent = intent
        this.rootView = view
        this.activity = activity
    }

    override fun displayCircularReveal() {
        revealX = intent.getIntExtra("centre_x", 0)
        revealY = intent.getIntExtra("centre_y", 0)
        rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself, so the reveal runs once, after the first layout
                // gives the view a size.
                v.removeOnLayoutChangeListener(this)
                revealActivity()
            }
        })
    }

    private fun revealActivity() {
        val finalRadius = calculateFinalRadius()
        val circularReveal = ViewAnimationUtils.createCircularReveal(
                rootView, revealX, revealY, 0f, finalRadius)
        circularReveal.duration = 300
        circularReveal.interpolator = AccelerateInterpolator()
        circularReveal.start()
    }

    override fun hideCircularReveal() {
        val finalRadius = calculateFinalRadius()
        val circularReveal = ViewAnimationUtils.createCircularReveal(
                rootView, revealX, revealY, finalRadius, 0f)

        circularReveal.duration = 300
        circularReveal.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Keeping the view invisible stops it showing at full size between the end of the
                // animation and finish().
                rootView.visibility = View.INVISIBLE
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
        })
        circularReveal.start()
    }

    private fun calculateFinalRadius(): Float {
        // The radius is 1.1 times the longer side. For a 1080x1920 view it is 1920 * 1.1 = 2112
        // px.
        return (Math.max(rootView.width, rootView.height) * 1.1).toFloat()
    }
}
