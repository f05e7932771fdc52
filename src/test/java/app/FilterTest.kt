/*
 * Drives the post filter opened from the News posts. The filter fragment opens the category and
 * tag pickers as separate activities, and the items checked there flow back into the filter's
 * counts and into the posts that APPLY lists. pick launches each picker from the intent the filter
 * asked to start, because Robolectric only records started activities, then waits for the picker
 * to finish on Back. The tests also check that a filter holds only for the list it was applied to,
 * and that Clear resets the counts and the fonts.
 */
package app

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.CategoriesActivity
import app.ui.handlers.FilterFragment
import app.ui.handlers.PostListFragment
import com.affable.fleetableapp.R
import com.affable.fleetableapp.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class FilterTest : AppTest() {
    private lateinit var home: AppCompatActivity
    /**
     * Defaults to the home activity; the pickers pass their own activity.
     */
    private fun screen(activity: AppCompatActivity = home) = shown(activity)!!.requireView()

    private fun openFilterOnNews() {
        storeMasterToken()
        home = launch(HomeActivity::class.java)
        waitFor("categories") { "News" in texts(screen()) }
        tap(screen(), "News")
        waitFor("posts") { "New bus lines" in texts(screen()) }
        openFilter()
    }

    private fun openFilter() {
        tap(screen(), "Filter")
        waitFor("the filter") { shown(home) is FilterFragment && shown(home)!!.view != null }
    }

    /** Opens a picker from the filter, sees the filter's selection checked there, checks the items and goes back. */
    private fun pick(row: String, selected: List<String>, vararg items: String) {
        tap(screen(), row)
        val picker = launch(startedIntent()!!)
        // Waits for the already selected items and the items to tap alike, so the whole list is
        // there before the checked boxes are compared.
        waitFor("the picker's items") { (selected + items).all { it in texts(screen(picker)) } }
        // Compared as sets, since the picker's order need not match the filter's.
        assertEquals(selected.toSet(), checked(screen(picker)).toSet())
        items.forEach { tap(screen(picker), it) }
        tap(screen(picker), "Back")
        waitFor("the picker to close") { picker.isFinishing }
    }

    /**
     * Collects the text of every checked CheckBox in the tree, hidden ones included.
     */
    private fun checked(view: View) = findAll(view).filterIsInstance<CheckBox>().filter { it.isChecked }.map { it.text.toString() }

    private fun label(text: String) = find(screen(), text) as TextView
    private fun font(id: Int) = home.resources.getFont(id)

    @Test
    fun thePickersOpenWithTheFiltersSelectionAndApplyFiltersThatListOnly() {
        openFilterOnNews()
        // The row reads (1) because a filter opened from News starts with that category selected.
        pick("Category (1)", listOf("News"), "Guides")
        pick("Tags", emptyList(), "Autumn")
        tap(screen(), "APPLY")
        waitFor("the posts of News or Guides tagged Autumn") {
            // APPLY returns to the post list; the expected titles are the posts of News and Guides
            // that carry the Autumn tag.
            shown(home) is PostListFragment && texts(screen()).dropWhile { it != "Filter" }.drop(1) == listOf("New bus lines", "Elections abroad", "Apple pie")
        }
        openFilter()
        // This label is "Tags(1)" with no space, unlike "Category (1)". The picker opens only to
        // confirm Autumn is still checked; nothing is tapped.
        pick("Tags(1)", listOf("Autumn"))
        // Two Backs leave the filter and then the posts, reaching the categories.
        repeat(2) { home.onBackPressedDispatcher.onBackPressed() }
        waitFor("the categories") { "Guides" in texts(screen()) }
        tap(screen(), "Guides")
        // Guides shows both of its posts, so the applied filter did not carry over to another
        // category's list.
        waitFor("all of Guides's posts, unfiltered") { texts(screen()).dropWhile { it != "Filter" }.drop(1) == listOf("Apple pie", "Cold soups") }
    }

    @Test
    fun countsShowInTheirFormsUntilCleared() {
        openFilterOnNews()
        // Semibold marks a row that has a selection, and regular marks one that has none.
        assertEquals(font(R.font.poppinssemibold), label("Category (1)").typeface)
        assertEquals(font(R.font.poppinsregular), label("Tags").typeface)
        pick("Category (1)", listOf("News"), "Guides")
        pick("Tags", emptyList(), "Events")
        assertEquals(font(R.font.poppinssemibold), label("Category (2)").typeface)
        assertEquals(font(R.font.poppinssemibold), label("Tags(1)").typeface)
        // Clear updates the labels and fonts at once, so no wait is needed.
        tap(screen(), "Clear")
        assertEquals(font(R.font.poppinsregular), label("Category").typeface)
        assertEquals(font(R.font.poppinsregular), label("Tags").typeface)
    }

    @Test
    fun aFailedCategoriesFetchAsksToTryAgain() {
        // An unknown master token makes the categories fetch fail.
        PreferenceStore.saveString(app, "mt-unknown", "masterToken")
        val picker = launch(android.content.Intent(app, CategoriesActivity::class.java))
        waitFor("the message") { "Please try again later!" in texts(picker.window.decorView) }
    }
}
