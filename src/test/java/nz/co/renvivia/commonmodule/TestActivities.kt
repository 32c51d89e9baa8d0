package nz.co.renvivia.commonmodule

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Builds an activity with an AppCompat theme, which AppCompat's dialogs and views need, and sets it up.
 */
fun <T : AppCompatActivity> appCompatActivity(type: Class<T>): T =
    Robolectric.buildActivity(type)
        .also { it.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }
        .setup().get()

fun appCompatActivity(): AppCompatActivity = appCompatActivity(AppCompatActivity::class.java)

/**
 * Runs the main looper's work until done answers true, for work that other threads hand back to it.
 */
fun idleMainLooperUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
