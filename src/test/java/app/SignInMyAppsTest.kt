/*
 * Follows an admin's sign-in from AuthActivity through to the list of the admin's apps. Continue
 * opens the sign-in page for this device's ANDROID_ID and starts LoginService; the test posts the
 * sign-in form itself, as a person would, then runs the service until it stores the admin token.
 * The apps screen then loads its list a page at a time and filters it on search. Picking an app
 * stores the client id and secret that start-up uses, and logout clears the admin only when the
 * server accepts the token.
 */
package app

import android.provider.Settings
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.MainFragment
import app.ui.handlers.MyAppsFragment
import com.affable.fleetableapp.MainActivity
import com.affable.fleetableapp.R
import com.affable.fleetableapp.services.LoginService
import com.affable.fleetableapp.ui.activities.AuthActivity
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import core.AppConstants
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SignInMyAppsTest : AppTest() {
    private fun stored(key: String) = PreferenceStore.read(app, key)
    private fun appsView(activity: AppCompatActivity) = activity.findViewById<AMSMyAppsView>(R.id.ams_my_app)!!

    /** The stand-in's sign-in page, filled in by a person for this device. */
    private fun signInAtTheWebsite(deviceId: String) {
        // The device id has to be the ANDROID_ID that myApps sets, device-1.
        val form = FormBody.Builder().add("deviceid", deviceId).add("email", "admin@example.com").add("password", "admin-password").build()
        OkHttpClient().newCall(Request.Builder().url(AppConstants.BASE_URL + "sign-in").post(form).build()).execute().close()
    }

    private fun myApps(): AppCompatActivity {
        // Fixes ANDROID_ID, so the sign-in URL and the posted form share device-1.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val auth = launch(AuthActivity::class.java)
        tap(auth.window.decorView, "Continue")
        assertEquals(AppConstants.BASE_URL + "sign-in?deviceid=device-1", startedIntent()!!.data.toString())
        // The service's start intent is taken now, but the service runs only after the form has
        // been posted.
        val service = shadowOf(app).nextStartedService
        signInAtTheWebsite("device-1")
        // Robolectric does not run started services on its own; create and startCommand with start
        // id 1 run it here.
        Robolectric.buildService(LoginService::class.java, service).create().startCommand(0, 1)
        // admin_token reads "0" until the service stores a token.
        waitFor("the admin token") { stored("admin_token") != "0" }
        val myApps = launch(startedIntent()!!)
        waitFor("the apps") { appsView(myApps).mainListAdapter.itemCount > 0 }
        return myApps
    }

    @Test
    fun signedInAdminChoosesAnAppThatStartUpThenAuthenticatesAs() {
        val myApps = myApps()
        // The token the service stored is also the one held in AppConstants.
        assertEquals(AppConstants.adminToken, stored("admin_token"))
        waitFor("Bakery") { "Bakery" in texts(myApps.window.decorView) }
        tap(myApps.window.decorView, "Bakery")
        // Tapping an app stores its client id at once and starts start-up, which then loads that
        // app's id and secret into AppConstants.
        assertEquals("app-01", stored("client_id"))
        val main = launch(startedIntent()!!)
        waitFor("MainFragment") { shown(main) is MainFragment }
        assertEquals("app-01", AppConstants.clientId)
        assertEquals("secret-01", AppConstants.clientSecret)
    }

    @Test
    fun appsComeAPageAtATimeAndASearchFiltersThem() {
        val view = appsView(myApps())
        // More items load as the list pages, up to 25 before the search runs.
        waitFor("two pages") { view.mainListAdapter.itemCount == 25 }
        // The search field is the view's first child.
        val search = view.getChildAt(0) as EditText
        search.setText("school")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching "school" leaves two apps, read from the adapter's snapshot.
        waitFor("the search") { view.mainListAdapter.itemCount == 2 }
        assertEquals(listOf("Dance School", "Surf School"), view.mainListAdapter.snapshot().items.map { it.name })
    }

    @Test
    fun logoutClearsTheAdminOnlyWhenTheApiAgrees() {
        val myApps = myApps()
        // An admin token the server does not know makes logout fail: logoutLiveData gets a value,
        // but no activity starts.
        AppConstants.adminToken = "adm-unknown"
        tap(myApps.window.decorView, "Logout")
        waitFor("the refusal") { (shown(myApps) as MyAppsFragment).viewModel.logoutLiveData.value != null }
        assertEquals(null, startedIntent())

        // With the real token back and an app stored, logout succeeds. It resets the admin token,
        // client id and client secret to "0" and restarts MainActivity.
        AppConstants.adminToken = stored("admin_token")
        PreferenceStore.saveString(app, "app-03", "client_id")
        tap(myApps.window.decorView, "Logout")
        waitFor("the restart") { startedIntent()?.component?.className == MainActivity::class.java.name }
        assertEquals("0", stored("admin_token"))
        assertEquals("0", stored("client_id"))
        assertEquals("0", stored("client_secret"))
    }

    @Test
    fun defaultAppIsStoredOnlyWhenNoAppIsAndWebsiteOpensThePortal() {
        val myApps = myApps()
        tap(myApps.window.decorView, "Open default app")
        // With no app stored, Open default app stores the default client id; once an app is
        // stored, that app is kept.
        assertEquals(AppConstants.defaultClientId, stored("client_id"))
        PreferenceStore.saveString(app, "app-05", "client_id")
        PreferenceStore.saveString(app, "secret-05", "client_secret")
        tap(myApps.window.decorView, "Open default app")
        assertEquals("app-05", stored("client_id"))
        tap(myApps.window.decorView, "Open website")
        // Open website starts an intent whose data is the portal address.
        assertEquals("https://portal.builder.example/", startedIntent()!!.data.toString())
    }
}
