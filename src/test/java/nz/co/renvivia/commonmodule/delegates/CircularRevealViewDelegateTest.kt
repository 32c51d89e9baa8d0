/*
 * Tests CircularRevealViewDelegate by shadowing ViewAnimationUtils with a recorder. The recorder
 * logs each circular reveal's centre and radii, then builds the real animator. The test passes a
 * centre through intent extras, shows the reveal and then hides it. It expects an opening reveal
 * from 0 to 1.1 times the root's larger side and a closing reveal back to 0. Afterwards the root
 * must be invisible and the activity finishing.
 */
package nz.co.renvivia.commonmodule.delegates

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static
import java.time.Duration

/**
 * Records each reveal's centre and radii, then creates the reveal as Android does.
 */
@Implements(ViewAnimationUtils::class)
class RecordingViewAnimationUtils {
    /**
     * direct = true reaches the real static method past this shadow, so the call below does not
     * recurse back into the recorder.
     */
    @ForType(value = ViewAnimationUtils::class, direct = true)
    interface Direct {
        @Static
        fun createCircularReveal(view: View, centerX: Int, centerY: Int, startRadius: Float, endRadius: Float): Animator
    }

    companion object {
        /**
         * This static list is never cleared here, so the first assertion needs it to be empty when
         * the test starts.
         */
        val reveals = mutableListOf<List<Number>>()

        @JvmStatic
        @Implementation
        fun createCircularReveal(view: View, centerX: Int, centerY: Int, startRadius: Float, endRadius: Float): Animator {
            // Ints and Floats are stored as passed, so the assertions must compare 0f rather than
            // 0 for the radii.
            reveals += listOf(centerX, centerY, startRadius, endRadius)
            return reflector(Direct::class.java).createCircularReveal(view, centerX, centerY, startRadius, endRadius)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingViewAnimationUtils::class])
class CircularRevealViewDelegateTest {

    @Test
    fun revealsFromTheTappedPointAndHidesThenFinishes() {
        // The expected centre (120, 340) holds only if the delegate reads these two extra keys.
        val intent = Intent().putExtra("centre_x", 120).putExtra("centre_y", 340)
        val activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        val root = FrameLayout(activity)
        // Setting the content view lets the root be measured and laid out, so it has a nonzero
        // size to reveal across.
        activity.setContentView(root)
        val delegate = CircularRevealViewDelegate()
        delegate.configureWithDependencies(activity.intent, root, activity)

        delegate.displayCircularReveal()
        // Advances the looper clock by one second, so posted work and the reveal animation both
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // If the root were 320×470, for example, the larger side gives 470 × 1.1 ≈ 517.
        val radius = (maxOf(root.width, root.height) * 1.1).toFloat()
        // Rules out a zero-sized root, for which the expected radius would be zero.
        assertTrue(radius > 0)
        assertEquals(listOf(listOf(120, 340, 0f, radius)), RecordingViewAnimationUtils.reveals)

        delegate.hideCircularReveal()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, root.visibility)
        // last() is used because the list still holds the opening reveal as its first entry.
        assertEquals(listOf(120, 340, radius, 0f), RecordingViewAnimationUtils.reveals.last())
        assertTrue(activity.isFinishing)
    }
}
