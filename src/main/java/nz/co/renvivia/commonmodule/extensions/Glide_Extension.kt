package nz.co.renvivia.commonmodule.extensions

import android.net.Uri
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder

/**
 * Loads the uri when there is one, else the placeholder drawable.
 */
fun <T> RequestBuilder<T>.loadImage(@DrawableRes placeholderDrawable: Int, uri: Uri?): RequestBuilder<T> =
    if (uri != null) load(uri) else load(placeholderDrawable)
