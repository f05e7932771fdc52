// Stand-in for the base library's filter list (the library can't be had here), built in code.
package com.appmysite.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import app.filter.CategoryCheckListener
import app.filter.CategoryItem

/** A check box for each item; each check and uncheck reaches the listener. */
class AMSFilterSubListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: CategoryCheckListener? = null

    init {
        orientation = VERTICAL
    }

    fun setFilterListener(listener: CategoryCheckListener) {
        this.listener = listener
    }

    fun setFilterItems(items: List<CategoryItem>, checkedIds: List<String>) {
        removeAllViews()
        for (item in items) {
            addView(CheckBox(context).apply {
                text = item.name
                isChecked = item.id in checkedIds
                setOnCheckedChangeListener { _, checked -> listener?.onCategoryChecked(item, checked) }
            })
        }
    }
}
