/*
 * Checks the Pages and Tags screens opened from the home menu, their shared error view, and the
 * view model's fetches of page and post details by id. open launches a new HomeActivity each time,
 * picks the menu item by title, and waits until the fragment has replaced CategoryFragment and its
 * progress bar is gone. The texts it returns are therefore the settled result, whether content or
 * error.
 */
package app

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.BaseFragment
import app.ui.handlers.CategoryFragment
import com.affable.fleetableapp.R
import app.ui.handlers.TagsFragment
import com.affable.fleetableapp.network.response.Page
import com.affable.fleetableapp.network.response.Post
import com.affable.fleetableapp.ui.activities.HomeActivity
import core.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem

class PagesTagsTest : AppTest() {
    private lateinit var home: AppCompatActivity
    private fun screen() = shown(home)!!.requireView()

    /** Opens the menu's screen and waits until its progress bar hides; returns its texts. */
    private fun open(menu: String): List<String> {
        home = launch(HomeActivity::class.java)
        home.onOptionsItemSelected(RoboMenuItem().apply { setTitle(menu) })
        waitFor(menu) {
            val fragment = shown(home)
            // CategoryFragment shows first after launch, so the menu's fragment has to replace it
            // and then finish loading.
            fragment !is CategoryFragment && fragment?.view?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE
        }
        return texts(screen())
    }

    @Test
    fun pagesShowTheirTitles() {
        storeMasterToken()
        assertEquals(listOf("Back", "Pages", "About us", "Contact"), open("Pages"))
    }

    @Test
    fun tagsShowOncePerIdSortedByName() {
        storeMasterToken()
        // Four tag items arrive but only three ids remain after sorting, so one id appears twice;
        // the names come out in alphabetical order.
        assertEquals(listOf("Back", "Tags", "Autumn", "Events", "Summer"), open("Tags"))
        val tags = shown(home) as TagsFragment
        assertEquals(4, tags.tagItems.size)
        assertEquals(listOf("t1", "t2", "t3"), tags.sortedTagItems.map { it.id })
        // The fetched tags are stored under getTags in the same JSON that Gson makes from the
        // server's tag array.
        assertEquals(PreferenceStore.read(app, "getTags"), com.google.gson.Gson().toJson(api.data["tags"]))
    }

    @Test
    fun failedFetchesShowTheErrorView() {
        PreferenceStore.saveString(app, "mt-unknown", "masterToken")
        // An unknown master token makes both fetches fail; each open launches its own activity, so
        // the second result does not depend on the first.
        assertEquals(listOf("Back", "Pages", "Something went wrong"), open("Pages"))
        assertEquals(listOf("Back", "Tags", "Something went wrong"), open("Tags"))
    }

    @Test
    fun pageAndPostDetailsArriveById() {
        storeMasterToken()
        open("Pages")
        val viewModel = (shown(home) as BaseFragment<*, *>).appViewModel
        val token = PreferenceStore.read(app, "masterToken")
        // Calls the view model directly with the stored token. Both LiveData values must be set
        // before they are read as Success, or the casts throw.
        viewModel.getPagesDetails(token, "p2")
        viewModel.getPostDetails(token, "g1")
        waitFor("the details") { viewModel.pagesDetailsLiveData.value != null && viewModel.postDetailsLiveData.value != null }
        assertEquals("Contact", ((viewModel.pagesDetailsLiveData.value as ApiResult.Success<Page>).data).title)
        assertEquals("Apple pie", ((viewModel.postDetailsLiveData.value as ApiResult.Success<Post>).data).title)
    }
}
