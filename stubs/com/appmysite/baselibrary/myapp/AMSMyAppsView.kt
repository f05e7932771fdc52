// Stand-in for the base library's My apps view (the library can't be had here), built in code.
package com.appmysite.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.myapps.AMSItem
import app.myapps.AMSMyAppsListener
import com.appmysite.baselibrary.textButton

/**
 * A search box, the admin's apps as a list or a grid, and buttons to open the default app, open the
 * website and log out. A search reaches the listener, then both adapters load again.
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: AMSMyAppsListener? = null
    val mainListAdapter = AppsAdapter()
    val mainGridAdapter = AppsAdapter()
    private val apps = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = mainListAdapter
    }
    private val search = EditText(context).apply {
        hint = "Search apps"
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setOnEditorActionListener { view, _, _ ->
            val text = view.text.toString()
            if (text.isEmpty()) listener?.onSearchCleared() else listener?.onSearchTextChanged(text)
            mainListAdapter.refresh()
            mainGridAdapter.refresh()
            true
        }
    }

    init {
        orientation = VERTICAL
        val views = LinearLayout(context)
        views.addView(textButton(context, "List") { show(mainListAdapter, LinearLayoutManager(context)); listener?.setupListView() })
        views.addView(textButton(context, "Grid") { show(mainGridAdapter, GridLayoutManager(context, 2)); listener?.setupGridView() })
        views.addView(textButton(context, "Logout") { listener?.onLogoutClicked() })
        val links = LinearLayout(context)
        links.addView(textButton(context, "Open default app") { listener?.openDefaultApp() })
        links.addView(textButton(context, "Open website") { listener?.openWebsite() })
        addView(search, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(views)
        addView(links)
        addView(apps, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setListener(listener: AMSMyAppsListener) {
        this.listener = listener
    }

    private fun show(adapter: AppsAdapter, layoutManager: RecyclerView.LayoutManager) {
        apps.layoutManager = layoutManager
        apps.adapter = adapter
    }

    /** The apps by name; a tap chooses one. */
    inner class AppsAdapter : PagingDataAdapter<AMSItem, RecyclerView.ViewHolder>(Diff) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(textButton(parent.context, "")) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            (holder.itemView as TextView).text = item?.name
            holder.itemView.setOnClickListener { item?.let { listener?.onAppSelected(it) } }
        }
    }

    private object Diff : DiffUtil.ItemCallback<AMSItem>() {
        override fun areItemsTheSame(oldItem: AMSItem, newItem: AMSItem) = oldItem.clientId == newItem.clientId
        override fun areContentsTheSame(oldItem: AMSItem, newItem: AMSItem) = oldItem.name == newItem.name
    }
}
