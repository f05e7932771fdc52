/*
 * Hand-written ViewBinding classes. Each keeps its layout's root private, exposes child views as
 * Java fields, and returns that root from getRoot. PagesBinding and TagsBinding instead wrap an
 * inflated FragmentPostCategoryBinding by delegation, taking its root and renaming two of its
 * views, so the pages and tags lists reuse the category list's layout.
 */
package app.databinding

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.affable.fleetableapp.databinding.FragmentPostCategoryBinding
import com.appmysite.baselibrary.posts.AMSFilterSubListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The views of the app's screens that their code binds, each under its layout's root. */
class CategoryFilterBinding(
    private val rootView: RelativeLayout,
    @JvmField val categoryItems: AMSFilterSubListView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val titleBarFilterCat: AMSTitleBar
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * Same shape as CategoryFilterBinding, with the tag list in place of the category list.
 */
class TagFilterBinding(
    private val rootView: RelativeLayout,
    @JvmField val tagItems: AMSFilterSubListView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val titleBarFilterTag: AMSTitleBar
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * Binds just the continue button and the skip text under a ConstraintLayout root.
 */
class GettingStartedBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnContinue: TextView,
    @JvmField val txtSkip: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * One clickable row plus a title and a subtitle text for each order (featured, latest, oldest),
 * and the title bar.
 */
class PostSortBinding(
    private val rootView: RelativeLayout,
    @JvmField val layoutFeature: LinearLayout,
    @JvmField val layoutLatest: LinearLayout,
    @JvmField val layoutOldest: LinearLayout,
    @JvmField val titleBarSort: AMSTitleBar,
    @JvmField val txtFeat: TextView,
    @JvmField val txtLatest: TextView,
    @JvmField val txtOldest: TextView,
    @JvmField val txtSubFeat: TextView,
    @JvmField val txtSubLatest: TextView,
    @JvmField val txtSubOldest: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

class SplashBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot() = rootView
}

/** The pages list, on the layout of the category list. */
class PagesBinding(binding: FragmentPostCategoryBinding) : ViewBinding by binding {
    /**
     * Delegation supplies getRoot from the wrapped binding; pageList here and tagsList in
     * TagsBinding are the same custAllPagesView.
     */
    @JvmField
    val pageList = binding.custAllPagesView
    @JvmField
    val progressBar = binding.progressBar
}

/** The tags list, on the layout of the category list. */
class TagsBinding(binding: FragmentPostCategoryBinding) : ViewBinding by binding {
    @JvmField
    val tagsList = binding.custAllPagesView
    @JvmField
    val progressBar = binding.progressBar
}
