/*
 * Exercises the language bottom sheet opened from the home menu. The sheet lists the languages
 * from the stored settings and asks for confirmation; the fragment's Continue then stores the
 * choice and restarts the app through EmptyActivity into an activity showing MainFragment in the
 * new locale. Settings are stored before launch so the sheet has languages to list.
 */
package app

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.LanguageDialogFragment
import app.ui.handlers.MainFragment
import com.affable.fleetableapp.R
import com.affable.fleetableapp.ui.activities.EmptyActivity
import com.affable.fleetableapp.ui.activities.HomeActivity
import com.google.gson.Gson
import core.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

class LanguageTest : AppTest() {
    private lateinit var home: AppCompatActivity
    /**
     * The most recent dialog Robolectric has seen, which is the sheet while no later dialog has
     * opened.
     */
    private fun sheet(): Dialog = ShadowDialog.getLatestDialog()
    private fun sheetTexts() = texts(sheet().window!!.decorView)

    private fun openPicker() {
        storeMasterToken()
        PreferenceStore.saveString(app, Gson().toJson(api.data["settings"]), "settingsData")
        home = launch(HomeActivity::class.java)
        // Passes a RoboMenuItem that carries only the title Language.
        home.onOptionsItemSelected(RoboMenuItem().apply { setTitle("Language") })
        waitFor("the languages") { ShadowDialog.getLatestDialog()?.isShowing == true && "English" in sheetTexts() }
    }

    @Test
    fun aChosenLanguageIsStoredAndTheAppRestartsAndStaysInIt() {
        openPicker()
        assertEquals(listOf("Close", "Deutsch", "English", "Français"), sheetTexts())
        tap(sheet().window!!.decorView, "Français")
        // The first choice of Français shows a confirmation with a close image. Closing it returns
        // to the list, and choosing Français again brings back the confirmation with Continue.
        waitFor("the confirmation") { sheet().findViewById<android.view.View>(R.id.img_close) != null }
        sheet().findViewById<android.view.View>(R.id.img_close)!!.performClick()
        waitFor("the list again") { "Deutsch" in sheetTexts() }
        tap(sheet().window!!.decorView, "Français")
        waitFor("the confirmation") { "Continue" in sheetTexts() }
        tap(sheet().window!!.decorView, "Continue")
        waitFor("the sheet to close") { !sheet().isShowing }

        // Once the sheet has closed, the fragment's own Continue button applies the stored choice.
        val picker = shown(home)!!.requireView()
        tap(picker, "Continue")
        assertEquals("Français", PreferenceStore.read(app, "languageName"))
        assertEquals("fr", PreferenceStore.read(app, "langLocal"))
        assertEquals("Français", AppConstants.languageName)
        // The restart first goes to EmptyActivity, which in turn starts the activity launched
        // next.
        val restart = launch(startedIntent()!!)
        assertEquals(EmptyActivity::class.java, restart.javaClass)
        val main = launch(startedIntent()!!)
        waitFor("MainFragment") { shown(main) is MainFragment }
        assertEquals("fr", main.resources.configuration.locales[0].language)
        // Once a language has been picked, the stored default language reads "0".
        assertEquals("0", PreferenceStore.read(app, "defaultLang"))
    }

    @Test
    fun continueWithoutALanguageThrowsAndCloseDismissesTheSheet() {
        openPicker()
        val picker = shown(home) as LanguageDialogFragment
        tap(sheet().window!!.decorView, "Close")
        assertFalse(picker.bottomSheetDialog.isShowing)
        try {
            // With no language chosen the button reads a lateinit property that was never set, so
            // the click throws UninitializedPropertyAccessException.
            picker.binding.btnContinue.performClick()
            throw AssertionError("no exception")
        } catch (expected: UninitializedPropertyAccessException) {
        }
    }
}
