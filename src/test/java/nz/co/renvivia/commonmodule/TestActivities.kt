package nz.co.renvivia.commonmodule

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Builds an activity with an AppCompat theme, which AppCompat's dialogs and views need, and sets it up.
 */
fun <T : AppCompatActivity> appCompatActivity(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent)
        .also { it.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }
        .setup().get()

fun appCompatActivity(): AppCompatActivity = appCompatActivity(AppCompatActivity::class.java)
