// Stand-in for the base library's post list (the library can't be had here), built in code.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.postlist.PostListCallback
import app.ui.handlers.ActionClickListener
import app.ui.handlers.CartListClickListener
import app.ui.handlers.GridClickListener
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.textButton

/**
 * Post titles in one column (list) or two (grid). The list, grid and reload buttons run the app's
 * handlers; sort and filter ask the callback G.
 */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField
    var isGridMode = false
    @JvmField
    var listButton: ImageView? = ImageView(context)
    @JvmField
    var gridButton: ImageView? = ImageView(context)
    @JvmField
    var G: PostListCallback? = null
    private val heading = textButton(context, "").apply { textSize = 20f }
    private val posts = GridLayout(context)
    private var titles: List<String> = emptyList()

    init {
        orientation = VERTICAL
        listButton?.setImageDrawable(getIcon(R.drawable.menu_list_select))
        listButton?.setOnClickListener(CartListClickListener(1, this))
        gridButton?.setImageDrawable(getIcon(R.drawable.menu_grid))
        gridButton?.setOnClickListener(GridClickListener(1, this))
        val modes = LinearLayout(context)
        modes.addView(listButton, LayoutParams(72, 72))
        modes.addView(gridButton, LayoutParams(72, 72))
        val actions = LinearLayout(context)
        actions.addView(textButton(context, "Reload", ActionClickListener(1, this)))
        actions.addView(textButton(context, "Sort") { G?.onSortClicked() })
        actions.addView(textButton(context, "Filter") { G?.onFilterClicked() })
        addView(heading)
        addView(modes)
        addView(actions)
        addView(ScrollView(context).apply { addView(posts) })
    }

    fun getIcon(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun setTitleHeading(title: String) {
        heading.text = title
    }

    fun setPosts(titles: List<String>) {
        this.titles = titles
        refreshLayout()
    }

    /** Lays the posts out again in the current mode. */
    fun refreshLayout() {
        posts.removeAllViews()
        posts.columnCount = if (isGridMode) 2 else 1
        for (title in titles) posts.addView(textButton(context, title))
    }

    /** Reload: empties the list until the callback's fetch brings the posts again. */
    fun f() = setPosts(emptyList())

    companion object {
        const val L = 0
    }
}
