/*
 * Shows a sort picker with featured, latest and oldest options below an AMSTitleBar. createBinding
 * inflates the layout and builds a PostSortBinding by hand, and createPresenter supplies a
 * SplashRepository built from ApiClient; both override BaseFragment. onViewCreated reads an
 * optional "sorting" argument into sortOrder, shows the matching option in the semibold font and
 * sets click listeners on the option rows. The left title-bar button goes to handleLeftButton, and
 * the other listener callbacks here have empty bodies.
 */
package app.ui.handlers

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.databinding.PostSortBinding
import app.common.SettingsManager
import app.network.ApiClient
import app.splash.SplashRepository
import app.viewmodel.FilterViewModel
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

class PostSortFragment : BaseFragment<PostSortBinding, SplashRepository>(), TitleBarListener {

    @JvmField
    val viewModel = viewModels<FilterViewModel>({ FilterViewModel })


    /**
     * Overwritten in onViewCreated when a "sorting" argument is present; its ordinal chooses which
     * option is set in the semibold font.
     */
    var sortOrder: SettingsManager.SortOrder =
        SettingsManager.SortOrder.DESC // Default sort order

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Each required child is looked up in turn, and missingId is advanced before each lookup, so a
     * null result leaves it naming the first view that could not be found.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostSortBinding {
        val view = inflater.inflate(R.layout.fragment_post_sort, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.layout_feature
        val layoutFeature = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_feature)
        if (layoutFeature != null) {
            missingId = R.id.layout_latest
            val layoutLatest = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_latest)
            if (layoutLatest != null) {
                missingId = R.id.layout_oldest
                val layoutOldest = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_oldest)
                if (layoutOldest != null) {
                    missingId = R.id.title_bar_sort
                    val titleBarSort = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.title_bar_sort)
                    if (titleBarSort != null) {
                        missingId = R.id.txt_feat
                        val txtFeat = ViewBindings.findChildViewById<TextView>(view, R.id.txt_feat)
                        if (txtFeat != null) {
                            missingId = R.id.txt_latest
                            val txtLatest = ViewBindings.findChildViewById<TextView>(view, R.id.txt_latest)
                            if (txtLatest != null) {
                                missingId = R.id.txt_oldest
                                val txtOldest = ViewBindings.findChildViewById<TextView>(view, R.id.txt_oldest)
                                if (txtOldest != null) {
                                    missingId = R.id.txt_sub_feat
                                    val txtSubFeat =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.txt_sub_feat)
                                    if (txtSubFeat != null) {
                                        missingId = R.id.txt_sub_latest
                                        val txtSubLatest =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.txt_sub_latest)
                                        if (txtSubLatest != null) {
                                            missingId = R.id.txt_sub_oldest
                                            val txtSubOldest =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.txt_sub_oldest)
                                            if (txtSubOldest != null) {
                                                // The cast requires the layout root to be a
                                                // RelativeLayout; any other root type throws
                                                // ClassCastException here.
                                                return PostSortBinding(
                                                    view as RelativeLayout, layoutFeature, layoutLatest,
                                                    layoutOldest, titleBarSort, txtFeat, txtLatest, txtOldest,
                                                    txtSubFeat, txtSubLatest, txtSubOldest
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if every view except
        // txt_sub_latest is present, missingId was last set to R.id.txt_sub_latest and that
        // resource name goes into the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    /**
     * Builds a new SplashRepository around the client returned by ApiClient.getClient on each
     * call.
     */
    override fun createPresenter(): SplashRepository {
        val repository = ApiClient.getClient()
        return SplashRepository(repository)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.titleBarSort.setTitleBarListener(this)

        // Setting the title text
        binding.titleBarSort.setTitleBarHeading( "Sort By")

        // All three subtitles start hidden, and nothing in this class shows them again.
        binding.txtSubFeat.visibility = View.GONE
        binding.txtSubLatest.visibility = View.GONE
        binding.txtSubOldest.visibility = View.GONE


        arguments?.let {
            // A value of the wrong type makes the cast throw ClassCastException; it is caught and
            // printed, so sortOrder keeps its earlier value, DESC by default.
            try {
                if (it.containsKey("sorting")) {
                    sortOrder = it.getSerializable("sorting") as SettingsManager.SortOrder
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Apply bold font if this sort option is selected
        when (sortOrder.ordinal) {
            // Ordinal 0 selects the oldest option, 1 the latest and 2 the featured one; any other
            // ordinal leaves all three in their layout font.
            0 -> {
                // Resources.getFont exists from API 26; ResourcesCompat.getFont loads the same
                // font on older versions.
                val typeface = if (Build.VERSION.SDK_INT >= 26) {
                    resources.getFont(R.font.poppinssemibold)
                } else {
                    ResourcesCompat.getFont(requireContext(), R.font.poppinssemibold)
                }
                binding.txtOldest.typeface = typeface
            }
            1 -> {
                val typeface = if (Build.VERSION.SDK_INT >= 26) {
                    resources.getFont(R.font.poppinssemibold)
                } else {
                    ResourcesCompat.getFont(requireContext(), R.font.poppinssemibold)
                }
                binding.txtLatest.typeface = typeface
            }
            2 -> {
                val typeface = if (Build.VERSION.SDK_INT >= 26) {
                    resources.getFont(R.font.poppinssemibold)
                } else {
                    ResourcesCompat.getFont(requireContext(), R.font.poppinssemibold)
                }
                binding.txtFeat.typeface = typeface
            }
        }
        binding.layoutFeature.setOnClickListener(ReloadClickListener())
        binding.layoutLatest.setOnClickListener(SortDescClickListener(this))
        binding.layoutOldest.setOnClickListener(SortAscClickListener(this))
        // A view holds one click listener, so this replaces the ReloadClickListener set on
        // layoutFeature above, and SortFeatureClickListener is the one that takes effect.
        binding.layoutFeature.setOnClickListener(SortFeatureClickListener(this))
    }

    override fun onSearchChanged(query: String?) {
    }

    override fun onLeftButtonClicked(view: AMSTitleBar.LeftButton?) {
        // Passes the pressed button and this fragment on to handleLeftButton.
        handleLeftButton(view,this)
    }
    override fun onTitleBarAction(view: AMSTitleBar.RightButton?) {

    }

    override fun onSortCancelled() {
    }

    override fun onSortApplied() {
    }

    override fun onSortReset() {
    }

}
