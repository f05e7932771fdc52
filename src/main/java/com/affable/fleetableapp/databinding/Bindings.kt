package com.affable.fleetableapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.custompages.AMSPageListView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** View bindings of the app's layouts, named after them. */
private fun inflate(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    val view = inflater.inflate(layout, parent, false)
    if (attachToParent) parent?.addView(view)
    return view
}

class FragmentPostCategoryBinding(
    private val rootView: View,
    @JvmField val custAllPagesView: AMSPageListView,
    @JvmField val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflate(inflater, R.layout.fragment_post_category, parent, attachToParent).let {
                FragmentPostCategoryBinding(it, it.requireViewById(R.id.cust_all_pages_view), it.requireViewById(R.id.progressBar))
            }
    }
}

class FragmentFilterBinding(
    private val rootView: View,
    @JvmField val titleBarFilter: AMSTitleBar,
    @JvmField val layoutCategories: LinearLayout,
    @JvmField val layoutTags: LinearLayout,
    @JvmField val txtCat: TextView,
    @JvmField val txtSubCat: TextView,
    @JvmField val txtTags: TextView,
    @JvmField val txtSubTags: TextView,
    @JvmField val btnApply: AMSButtonView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflate(inflater, R.layout.fragment_filter, parent, attachToParent).let {
                FragmentFilterBinding(
                    it, it.requireViewById(R.id.title_bar_filter), it.requireViewById(R.id.layout_categories),
                    it.requireViewById(R.id.layout_tags), it.requireViewById(R.id.txt_cat), it.requireViewById(R.id.txt_sub_cat),
                    it.requireViewById(R.id.txt_tags), it.requireViewById(R.id.txt_sub_tags), it.requireViewById(R.id.btn_apply)
                )
            }
    }
}

class FragmentPostListBinding(private val rootView: View, @JvmField val postListView: AMSPostListView, @JvmField val progressBar: ProgressBar) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflate(inflater, R.layout.fragment_post_list, parent, attachToParent).let {
                FragmentPostListBinding(it, it.requireViewById(R.id.post_list_view), it.requireViewById(R.id.progressBar))
            }
    }
}

class FragmentLanguageBinding(private val rootView: View, @JvmField val spinner: TextView, @JvmField val btnContinue: TextView) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflate(inflater, R.layout.fragment_language, parent, attachToParent).let {
                FragmentLanguageBinding(it, it.requireViewById(R.id.spinner), it.requireViewById(R.id.btn_continue))
            }
    }
}
