/*
 * Checks that the listener from GlideViewDelegate starts the activity's postponed enter transition
 * once per load, both when the load succeeds and when it fails. PostponedActivity counts the calls
 * instead of running the transition.
 */
package nz.co.renvivia.commonmodule.delegates

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import nz.co.renvivia.commonmodule.R
import nz.co.renvivia.commonmodule.appCompatActivity
import nz.co.renvivia.commonmodule.idleMainLooperUntil
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GlideViewDelegateTest {

    class PostponedActivity : AppCompatActivity() {
        var transitionsStarted = 0

        override fun startPostponedEnterTransition() {
            // super is not called, so only the count changes.
            transitionsStarted++
        }
    }

    @Test
    fun startsThePostponedTransitionWhenALoadSucceedsOrFails() {
        val activity = appCompatActivity(PostponedActivity::class.java)
        val delegate = GlideViewDelegate().apply { configureWithActivity(activity) }
        val image = ImageView(activity)
        activity.setContentView(image)

        Glide.with(activity).load(R.drawable.divider).listener(delegate.getGlideHeroTransitionListener()).into(image)
        // Glide's results come back through the main looper, so the test idles it until the count
        // moves; idleMainLooperUntil gives up after ten seconds.
        idleMainLooperUntil { activity.transitionsStarted == 1 }
        assertNotNull(image.drawable)

        // A file that doesn't exist makes the load fail, so this count covers the listener's
        // failure path.
        Glide.with(activity).load(File("missing.png")).listener(delegate.getGlideHeroTransitionListener()).into(image)
        idleMainLooperUntil { activity.transitionsStarted == 2 }
    }
}
