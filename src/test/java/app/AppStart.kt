package app

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.handlers.GettingStartedFragment
import com.affable.fleetableapp.MainActivity
import com.affable.fleetableapp.ui.activities.HomeActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): starts the API stand-in, launches MainActivity against it and
 * prints each screen that it passes through until the home screen shows the categories. On the
 * getting-started screen it taps Skip, as a person would.
 */
class AppStart : AppTest() {
    private var last = ""

    /** Prints the activity, its fragment and the texts shown, when they change. */
    private fun print(activity: AppCompatActivity) {
        val fragment = shown(activity)
        val screen = "${activity.javaClass.simpleName} > ${fragment?.javaClass?.simpleName}: ${texts(fragment?.view)}"
        if (screen != last) println(screen.also { last = it })
    }

    private fun open(intent: Intent): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent)
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(manager: FragmentManager, fragment: Fragment) = print(controller.get())
        }, false)
        return controller.setup().get()
    }

    @Test
    fun start() {
        println("API stand-in at ${core.AppConstants.BASE_URL}")
        var activity = open(Intent(app, MainActivity::class.java))
        while (true) {
            var next: Intent? = null
            waitFor("the next screen") {
                print(activity)
                next = shadowOf(app).peekNextStartedActivity()
                next != null || atHome(activity) || shown(activity) is GettingStartedFragment
            }
            if (next == null && atHome(activity)) break
            if (next == null) {
                println("  (taps Skip)")
                tap(activity.window.decorView, "Skip")
                continue
            }
            activity = open(startedIntent()!!)
        }
        println("Reached the home screen.")
    }

    private fun atHome(activity: AppCompatActivity) = activity is HomeActivity && texts(shown(activity)?.view).size > 1
}
