package app

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.GettingStartedFragment
import com.affable.fleetableapp.MainActivity
import com.affable.fleetableapp.ui.activities.HomeActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): starts the API stand-in, launches MainActivity against it and
 * prints each screen that it passes through until the home screen shows the categories. On the
 * getting-started screen it taps Skip, as a person would.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        println("API stand-in at ${core.AppConstants.BASE_URL}")
        var activity: AppCompatActivity = launch(MainActivity::class.java)
        var last = ""
        while (true) {
            var next: Intent? = null
            waitFor("the next screen") {
                val fragment = shown(activity)
                val screen = "${activity.javaClass.simpleName} > ${fragment?.javaClass?.simpleName}: ${texts(fragment?.view)}"
                if (screen != last) println(screen.also { last = it })
                next = shadowOf(app).peekNextStartedActivity()
                next != null || atHome(activity) || fragment is GettingStartedFragment && fragment.view != null
            }
            if (next == null && atHome(activity)) break
            if (next == null) {
                println("  (taps Skip)")
                find(activity.window.decorView, "Skip").performClick()
                continue
            }
            activity = launch(startedIntent()!!)
        }
        println("Reached the home screen.")
    }

    private fun atHome(activity: AppCompatActivity) = activity is HomeActivity && texts(shown(activity)?.view).size > 1
}
