/*
 * Sets up every app test so it runs against a fresh ApiStandIn with the app's shared state reset.
 * Before each test a new server starts, both base URLs point at it, and the shared SettingsManager
 * instance and FilterViewModel store are cleared; after the test the server stops. Subclasses then
 * drive real activities through Robolectric: they store a master token as start-up would, launch
 * the activities the app asked to start, and find and tap views by their visible text. waitFor
 * lets asynchronous work land by moving the main looper's clock while it polls, so assertions on
 * texts usually follow it.
 */
package app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.SettingsManager
import app.prefs.PreferenceStore
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import app.viewmodel.FilterViewModel
import com.affable.fleetableapp.R
import core.AppConstants
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiStandIn
import java.time.Duration

/** Runs each test against a fresh API stand-in on 127.0.0.1, with the app's shared state reset. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Assigned anew in startApi, so each test sees its own server and its own data.
     */
    lateinit var api: ApiStandIn
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApi() {
        api = ApiStandIn()
        val url = api.start()
        // Both base URLs come from the single start() result, so admin calls reach the same server
        // under the admin/ path.
        AppConstants.BASE_URL = url
        AppConstants.adminBaseUrl = url + "admin/"
        AppConstants.MASTER_TOKEN = "0"
        AppConstants.adminToken = ""
        // SettingsManager and FilterViewModel hold state in shared fields, which would otherwise
        // carry over from one test into the next.
        SettingsManager.instance = null
        FilterViewModel.viewModelStore.clear()
    }

    @After
    fun stopApi() = api.stop()

    /** A master token from the stand-in, for the default app, stored as start-up stores it. */
    fun storeMasterToken() {
        // Calls api/tokens with the default client id and secret as headers, then stores the
        // reply's master_token field under the masterToken key. A body that is not a JSON object,
        // or one without that field, throws and fails the test.
        val request = Request.Builder().url(AppConstants.BASE_URL + "api/tokens")
            .header("AmsClientID", AppConstants.defaultClientId).header("AmsClientSecret", AppConstants.defaultClientSecret).build()
        val body = OkHttpClient().newCall(request).execute().body.string()
        PreferenceStore.saveString(app, JsonParser.parseString(body).asJsonObject["master_token"].asString, "masterToken")
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // Polls for up to 20 seconds of wall time. Each turn idles the main looper for 100 ms of
        // its fake clock so posted and delayed work runs, then sleeps 5 ms so other threads can
        // progress.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        fail("timed out waiting for $what")
    }

    /** The activity that the app asked to start last, or null. */
    fun startedIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts and shows the activity that the intent names, as Android would. */
    fun launch(intent: Intent): AppCompatActivity {
        // The intent must name a component, or the !! throws. setup() takes the activity through
        // create, start, post-create, resume and visible.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Same full set-up for a test that names the class directly, so the activity gets an intent
     * with no extras.
     */
    fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /** The fragment shown in the activity's container. */
    fun shown(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The texts that a person sees under the view. */
    fun texts(view: View?): List<String> = when {
        // A hidden view adds nothing, and neither does anything under it. A TextView gives its
        // text unless blank, and a group gives its children's texts depth first in child order.
        view == null || !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view with exactly this text. */
    fun find(view: View, text: String): View =
        findAll(view).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${texts(view)}")

    /** Taps the text as a person would: the tap reaches the nearest view that listens for it. */
    fun tap(root: View, text: String) {
        var view = find(root, text)
        // Climbs the parents until one is clickable. If no ancestor is clickable, the cast fails
        // at the top of the tree and the tap throws.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /**
     * Returns the view itself followed by every descendant, depth first. Unlike texts it includes
     * hidden views, which is why find checks isShown itself.
     */
    fun findAll(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findAll(view.getChildAt(it)) } else emptyList()
}
