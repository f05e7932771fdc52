/*
 * Covers start-up through MainActivity up to the point where MainFragment shows. Start-up fetches
 * a master token, stores the settings and the default language, and sends a first-time user
 * through getting started before home. Tests edit the server's settings JSON between starts to
 * show that settings are fetched again only when init_updated_at changes. Other tests show that an
 * unknown master token is replaced, that stored settings let start-up survive an unreachable
 * server, and that a forced update which cannot open the store shows a toast.
 */
package app

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.MainFragment
import app.ui.handlers.WebViewResponse
import com.affable.fleetableapp.MainActivity
import com.affable.fleetableapp.ui.activities.AuthActivity
import com.affable.fleetableapp.ui.activities.HomeActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartupTest : AppTest() {
    private fun stored(key: String) = PreferenceStore.read(app, key)
    /**
     * The server's live settings object; changes made to it are seen by the next fetch.
     */
    private fun settings(): JsonObject = api.data["settings"].asJsonObject

    private fun startUntilMain(): AppCompatActivity {
        val activity = launch(MainActivity::class.java)
        waitFor("MainFragment") { shown(activity) is MainFragment }
        return activity
    }

    @Test
    fun firstStartAuthenticatesStoresSettingsAndOpensGettingStartedThenHome() {
        startUntilMain()
        // Tokens issued by the server begin with mt-.
        assertTrue(stored("masterToken").startsWith("mt-"))
        assertTrue(stored("settingsData").contains("\"_id\":\"settings-1\""))
        // The first start stores en as the default language, with English as its name.
        assertEquals("en", stored("defaultLang"))
        assertEquals("English", stored("defLanguageName"))
        val gettingStarted = launch(startedIntent()!!)
        assertEquals(AuthActivity::class.java, gettingStarted.javaClass)
        // Skip stores is_logged_in as "false" and starts the main activity again, which then goes
        // on to HomeActivity.
        tap(gettingStarted.window.decorView, "Skip")
        assertEquals("false", stored("is_logged_in"))
        val main = launch(startedIntent()!!)
        waitFor("HomeActivity") { shown(main) is MainFragment && startedIntent()?.component?.className == HomeActivity::class.java.name }
    }

    @Test
    fun laterStartFetchesSettingsOnlyWhenInitDiffers() {
        startUntilMain()
        // Changing only the default language is not fetched, because init_updated_at is unchanged,
        // so defaultLang stays en.
        settings()["general1"].asJsonObject.addProperty("default_language", "fr_FR")
        startUntilMain()
        assertEquals("en", stored("defaultLang"))

        // A new init_updated_at makes the next start fetch settings; fr_FR is then stored as fr,
        // with the name Français.
        settings().addProperty("init_updated_at", "2026-12-15T00:00:00Z")
        startUntilMain()
        assertEquals("fr", stored("defaultLang"))
        assertEquals("Français", stored("defLanguageName"))
    }

    @Test
    fun invalidMasterTokenAuthenticatesAgainAndCarriesOn() {
        startUntilMain()
        // The unknown token is refused, so start-up authenticates again and stores a new token.
        PreferenceStore.saveString(app, "mt-unknown", "masterToken")
        startUntilMain()
        assertTrue(stored("masterToken").startsWith("mt-"))
        assertNotEquals("mt-unknown", stored("masterToken"))
    }

    @Test
    fun failedSettingsStopWithoutStoredSettingsAndCarryOnWithThem() {
        PreferenceStore.saveString(app, "mt-old", "masterToken")
        // With the server stopped and no settings stored, start-up halts at a dialog showing the
        // try-again message.
        api.stop()
        launch(MainActivity::class.java)
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Please try again later!", message!!.text.toString())

        // Once any settings are stored, the same failure still lets start-up reach MainFragment.
        PreferenceStore.saveString(app, "{\"_id\":\"settings-1\"}", "settingsData")
        startUntilMain()
    }

    @Test
    fun forcedUpdateThatCannotReachTheStoreSaysSoAndCarriesOn() {
        // A value of 1 makes start-up try to update; it cannot reach the store here, so it shows a
        // toast and carries on.
        settings()["general1"].asJsonObject.addProperty("force_app_to_update_latest_version", 1)
        startUntilMain()
        assertEquals("Unable to update the app. Please try again later", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unreachableApiStopsTheActivityAndPostsTheError() {
        val errors = mutableListOf<WebViewResponse>()
        // An anonymous subscriber collects WebViewResponse events. It must be unregistered,
        // because EventBus's default instance outlives the test.
        val subscriber = object {
            @Subscribe
            fun on(response: WebViewResponse) {
                errors += response
            }
        }
        EventBus.getDefault().register(subscriber)
        api.stop()
        val activity = launch(MainActivity::class.java)
        waitFor("the error") { errors.isNotEmpty() }
        EventBus.getDefault().unregister(subscriber)
        // The posted response is marked failed, and the activity finishes itself.
        assertTrue(errors[0].failed)
        assertTrue(activity.isFinishing)
    }
}
