/*
 * Runs the app's click handlers through the base library's views. Each test puts a view on a live
 * activity, taps its buttons and compares what reached its listener or callback, as recorded in
 * calls. Taps made while no receiver is set must record nothing and must not throw.
 */
package app

import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import app.postlist.PostListCallback
import app.titlebar.TitleBarCallback
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar.RightButton
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Shadows.shadowOf

/** The first commit's click handlers, run through the base library's views. */
class ViewHandlersTest : AppTest() {
    /**
     * JUnit makes a new instance per test, so each test starts with this list empty.
     */
    private val calls = mutableListOf<Any>()

    /** The view on a screen of its own, as a person sees it. */
    private fun <V : android.view.View> shown(view: V): V {
        // setup() takes the activity through create, start and resume, so the view is attached to
        // a showing window before any tap.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContentView(view)
        return view
    }

    @Test
    fun postListSwitchesBetweenListAndGridAndReloadsThroughItsCallback() {
        val view = shown(AMSPostListView(app))
        view.G = object : PostListCallback {
            override fun onRefresh() { calls += "refresh" }
            override fun onSortClicked() {}
            override fun onFilterClicked() {}
        }
        view.setPosts(listOf("One", "Two"))
        // Child 3 is the ScrollView that follows the heading, the mode buttons and the action row;
        // its one child is the grid of posts.
        val posts = ((view.getChildAt(3) as ScrollView).getChildAt(0) as GridLayout)
        // Robolectric records the resource id each drawable came from, so the icon swap is checked
        // by id.
        fun icon(button: android.widget.ImageView?) = shadowOf(button!!.drawable).createdFromResId

        view.gridButton!!.performClick()
        assertTrue(view.isGridMode)
        assertEquals(2, posts.columnCount)
        assertEquals(listOf(R.drawable.menu_list, R.drawable.menu_grid_select), listOf(icon(view.listButton), icon(view.gridButton)))
        view.listButton!!.performClick()
        assertFalse(view.isGridMode)
        assertEquals(1, posts.columnCount)
        assertEquals(listOf(R.drawable.menu_list_select, R.drawable.menu_grid), listOf(icon(view.listButton), icon(view.gridButton)))

        // Reload calls onRefresh once and leaves the grid empty.
        tap(view, "Reload")
        assertEquals(listOf("refresh"), calls)
        assertEquals(0, posts.childCount)
        view.G = null
        // With the callback cleared, Reload still runs without throwing and adds nothing.
        tap(view, "Reload")
        assertEquals(listOf("refresh"), calls)
    }

    @Test
    fun titleBarButtonsReachTheListenerByTheirLabel() {
        val bar = shown(AMSTitleBar(app))
        tap(bar, "Back")
        bar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarAction(button: RightButton) { calls += button }
            override fun onLeftButtonClicked(button: LeftButton) { calls += button }
        })
        tap(bar, "Back")
        // SIGN_IN and CLEAR share one click handler on the right button, yet the listener must
        // tell them apart.
        for (button in listOf(RightButton.SIGN_IN, RightButton.CLEAR, RightButton.CART, RightButton.SEARCH)) {
            bar.setRightButton(button)
            bar.rightTextView.performClick()
        }
        // Set to CLEAR but labelled "Sign in", the button reports SIGN_IN: the shared handler goes
        // by the text, not by the last setRightButton call.
        bar.setRightButton(RightButton.CLEAR)
        bar.rightTextView.text = "Sign in"
        bar.rightTextView.performClick()
        assertEquals(listOf(LeftButton.BACK, RightButton.SIGN_IN, RightButton.CLEAR, RightButton.CART, RightButton.SEARCH, RightButton.SIGN_IN), calls)
    }

    @Test
    fun webViewTitleBarSendsBackToItsListenerAndMenuToItsCallback() {
        val bar = shown(AMSWebViewTitleBar(app))
        tap(bar, "Back")
        tap(bar, "Menu")
        bar.webViewTitleBarListener = listeners.WebViewTitleBarListener { calls += it }
        // The Menu tap hands the callback a value whose text is MENU, recorded as "menu MENU".
        bar.S = TitleBarCallback { calls += "menu $it" }
        tap(bar, "Back")
        tap(bar, "Menu")
        assertEquals(listOf(LeftButton.BACK, "menu MENU"), calls)
    }
}
