/*
 * Checks the home screen's category browsing against the server's data. The top level lists
 * categories with a ">" after those that have children, tapping ">" opens the next level, and
 * tapping a name shows that category's posts. Each test stores a master token, launches
 * HomeActivity and waits for either categories or Retry. Every later step taps by text and then
 * waits on the container's fragment, because the tap replaces that fragment asynchronously.
 */
package app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.PostSortFragment
import com.affable.fleetableapp.R
import com.affable.fleetableapp.ui.activities.HomeActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class CategoriesTest : AppTest() {
    private lateinit var home: AppCompatActivity
    /**
     * Throws if the container holds no fragment or its view is gone, which is why the tap and back
     * waits check shown(home)?.view before calling it.
     */
    private fun screen() = shown(home)!!.requireView()

    private fun openHome(): List<String> {
        storeMasterToken()
        home = launch(HomeActivity::class.java)
        // Either outcome ends the wait: more than one text means categories arrived beyond the
        // heading, and Retry means the fetch failed.
        waitFor("the categories") { texts(screen()).size > 1 || "Retry" in texts(screen()) }
        return texts(screen())
    }

    /**
     * Taps on the current screen, then waits until a fragment with a view is shown whose texts
     * pass until.
     */
    private fun tap(text: String, until: (List<String>) -> Boolean) {
        tap(screen(), text)
        waitFor("after $text") { shown(home)?.view != null && until(texts(screen())) }
    }

    /**
     * Post titles are whatever follows the Filter label. For example, texts ending "Filter", "New
     * bus lines", "Market opens on Sunday" give those two titles, and a list without Filter gives
     * an empty list.
     */
    private fun posts(shown: List<String> = texts(screen())) = shown.dropWhile { it != "Filter" }.drop(1)

    @Test
    fun categoriesOpenTheirLevelsAndThePostsOfOneInTheOrderPicked() {
        // Only the first ">" is ever found, so with News listed before Guides a tap on ">" opens
        // News.
        assertEquals(listOf("Category", "News", ">", "Guides", ">"), openHome())
        tap(">") { "Local news" in it }
        assertEquals(listOf("News", "Local news", ">", "World news"), texts(screen()))
        tap("Local news") { "New bus lines" in it }
        assertEquals("Local news", texts(screen())[0])
        assertEquals(listOf("New bus lines", "Market opens on Sunday"), posts())

        // The sort sheet marks the current order in the semibold font: Latest at first, then
        // Oldest once it has been picked.
        tap("Sort") { shown(home) is PostSortFragment }
        assertEquals(home.resources.getFont(R.font.poppinssemibold), (find(screen(), "Latest") as TextView).typeface)
        tap("Oldest") { posts(it) == listOf("Market opens on Sunday", "New bus lines") }
        tap("Sort") { shown(home) is PostSortFragment }
        assertEquals(home.resources.getFont(R.font.poppinssemibold), (find(screen(), "Oldest") as TextView).typeface)
        // Featured brings back the order in which the posts first arrived.
        tap("Featured") { posts(it) == listOf("New bus lines", "Market opens on Sunday") }
    }

    /**
     * Goes through the back dispatcher as the system Back key does, then waits for a shown
     * fragment whose texts pass until.
     */
    private fun back(until: (List<String>) -> Boolean) {
        home.onBackPressedDispatcher.onBackPressed()
        waitFor("after Back") { shown(home)?.view != null && until(texts(screen())) }
    }

    @Test
    fun backShowsTheLevelThatADeeperLevelOrItsPostsCameFrom() {
        val top = openHome()
        tap(">") { "Local news" in it }
        val news = texts(screen())
        tap(">") { "City hall" in it }
        assertEquals(listOf("Local news", "City hall"), texts(screen()))
        // Comparing whole text lists proves that Back restores exactly the News level, not just
        // some screen that contains its names.
        back { it == news }
        tap("World news") { "Elections abroad" in it }
        back { it == news }
        back { it == top }
    }

    @Test
    fun childrenLinkToParentsOneLevelUpOneWithoutALevelIsAtTheTopAndAGapEndsTheLinking() {
        // Replaces the categories. B names A one level up, C names a parent that does not exist
        // and appears nowhere below, and E has no level and so lists at the top.
        api.data.add("categories", JsonParser.parseString(
            """[{"id":"a","name":"A","level":0},{"id":"b","name":"B","level":1,"parent":"a"},
               {"id":"c","name":"C","level":1,"parent":"none"},{"id":"e","name":"E"}]"""))
        assertEquals(listOf("Category", "A", ">", "E"), openHome())
        tap(">") { "B" in it }
        assertEquals(listOf("A", "B"), texts(screen()))

        // D sits at level 3 under a level-1 parent, leaving level 2 empty. The expected top level
        // is then A alone with no ">", so after the gap B is no longer linked as A's child.
        api.data.add("categories", JsonParser.parseString(
            """[{"id":"a","name":"A","level":0},{"id":"b","name":"B","level":1,"parent":"a"},
               {"id":"d","name":"D","level":3,"parent":"b"}]"""))
        assertEquals(listOf("Category", "A"), openHome())
    }

    @Test
    fun withoutNetworkTheRetryFetchesOnceItIsBack() {
        // The connectivity shadow gives the active network capabilities with no transport, and the
        // app shows that as no internet connection.
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
        val none = ShadowNetworkCapabilities.newInstance()
        connectivity.setNetworkCapabilities(network, none)
        assertEquals(listOf("Category", "No internet connection", "Retry"), openHome())

        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivity.setNetworkCapabilities(network, wifi)
        // Retry has to fetch again rather than reuse the failure, since News appears only after
        // the capabilities gain Wi-Fi.
        tap("Retry") { "News" in it }
    }
}
