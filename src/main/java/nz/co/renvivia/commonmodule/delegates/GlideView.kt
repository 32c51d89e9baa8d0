/*
 * Contract for a delegate that is first given an activity, then hands out an image-load listener
 * for it.
 */
package nz.co.renvivia.commonmodule.delegates

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.RequestListener

interface GlideView {
    fun configureWithActivity(activity: AppCompatActivity)

    fun getGlideHeroTransitionListener() : RequestListener<Drawable>
}
