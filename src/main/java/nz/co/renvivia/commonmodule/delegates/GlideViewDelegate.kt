/*
 * Supplies a Glide request listener that resumes the activity's postponed enter transition when an
 * image load ends, whether it succeeds or fails. This way, a failed load does not leave the
 * transition held back. configureWithActivity must run before any callback fires, because the
 * listener reads the lateinit activity only at that point.
 */
package nz.co.renvivia.commonmodule.delegates

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideViewDelegate : GlideView {

    private lateinit var activity: AppCompatActivity

    override fun configureWithActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    /**
     * Each call returns a new listener object; it does not capture the activity now but reads the
     * field when Glide calls back.
     */
    override fun getGlideHeroTransitionListener() : RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            activity.supportStartPostponedEnterTransition()
            // Returning false lets Glide carry on with its own failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            activity.supportStartPostponedEnterTransition()
            // Returning false lets Glide set the drawable on the target itself.
            return false
        }
    }
}
