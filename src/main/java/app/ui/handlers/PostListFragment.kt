/*
 * Lists a category's posts through appViewModel, fetching again whenever the shared
 * FilterViewModel's sort, filter, categories or tags change. Observers only schedule refreshSoon,
 * and onRefresh reads the current values when it runs. The sort and filter buttons open their
 * screens with the current choices.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common.SettingsManager
import app.network.ApiClient
import app.postlist.PostListCallback
import app.prefs.PreferenceStore
import app.splash.SplashRepository
import app.viewmodel.FilterViewModel
import com.affable.fleetableapp.databinding.FragmentPostListBinding
import core.ApiResult

/**
 * The posts of the category in the arguments, fetched again whenever the chosen order, filter,
 * categories or tags change. Chosen categories and tags come before the filter's, the filter's
 * categories before the argument's.
 */
class PostListFragment : BaseFragment<FragmentPostListBinding, SplashRepository>(), PostListCallback {
    /**
     * The owner lambda returns the FilterViewModel object itself, so this model lives in that
     * object's store, outliving this fragment and shared by every user of that owner.
     */
    private val filterViewModel: FilterViewModel by viewModels({ FilterViewModel })
    /**
     * A posted run can land after the view is destroyed, hence the check.
     */
    private val refresh = Runnable { if (view != null) onRefresh() }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentPostListBinding.inflate(inflater, parent, false)

    override fun createPresenter() = SplashRepository(ApiClient.getClient())

    /** A category's posts open in the default order with no filter; what was picked for another category's posts stays there. */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate: a fresh start empties the store, so it begins with no sort
        // or filter, while a restore from saved state keeps them.
        if (savedInstanceState == null) FilterViewModel.viewModelStore.clear()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View) {
        binding.postListView.setTitleHeading(arguments?.getString("postTitle").orEmpty())
        binding.postListView.G = this
        appViewModel.postsLiveData.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            // Any failure empties the list instead of leaving the old posts.
            val posts = if (result is ApiResult.Success) result.data else emptyList()
            binding.postListView.setPosts(posts.map { it.title.orEmpty() })
        }
        filterViewModel.sort.observe(viewLifecycleOwner) { refreshSoon() }
        filterViewModel.filter.observe(viewLifecycleOwner) { refreshSoon() }
        filterViewModel.categories.observe(viewLifecycleOwner) { refreshSoon() }
        filterViewModel.tags.observe(viewLifecycleOwner) { refreshSoon() }
        refreshSoon()
    }

    /** One fetch for all the changes of this turn of the main loop, such as the values a new view receives at once; none once the view is gone. */
    private fun refreshSoon() {
        // Removal matches by instance, which is why refresh is one stored Runnable; a new lambda
        // each time would never be removed.
        binding.root.removeCallbacks(refresh)
        binding.root.post(refresh)
    }

    /**
     * Each source counts only when non-empty, otherwise the next is tried: chosen, then filter's,
     * then argument's, then empty. Chosen [] with filter ["4"] gives ["4"].
     */
    private fun categoryIds(): ArrayList<String> = filterViewModel.categories.value.takeUnless { it.isNullOrEmpty() }
        ?: filterViewModel.filter.value?.filterCategoryPostHashList.takeUnless { it.isNullOrEmpty() }
        ?: arguments?.getStringArrayList("categoryId") ?: ArrayList()

    /**
     * No argument fallback here; the filter's list is used even when empty, and only a missing one
     * becomes empty.
     */
    private fun tagIds(): ArrayList<String> = filterViewModel.tags.value.takeUnless { it.isNullOrEmpty() }
        ?: filterViewModel.filter.value?.filterTagPostHashList ?: ArrayList()

    override fun onRefresh() {
        binding.progressBar.visibility = View.VISIBLE
        // Before any choice the sort is null, and like DESC it maps to latest.
        val order = when (filterViewModel.sort.value) {
            SettingsManager.SortOrder.ASC -> "oldest"
            SettingsManager.SortOrder.FEATURE -> "featured"
            else -> "latest"
        }
        // Ids are comma-joined, so ["3","7"] becomes "3,7"; with none chosen, an empty string is
        // still sent.
        val fields = mapOf("categories" to categoryIds().joinToString(","), "tags" to tagIds().joinToString(","), "order" to order)
        appViewModel.getPosts(PreferenceStore.read(requireContext(), "masterToken"), fields)
    }

    override fun onSortClicked() {
        val args = Bundle()
        args.putSerializable("sorting", filterViewModel.sort.value ?: SettingsManager.SortOrder.DESC)
        openFragment(PostSortFragment().apply { arguments = args })
    }

    override fun onFilterClicked() {
        val args = Bundle()
        // The filter screen gets the effective ids after the fallbacks, under the keys that
        // ConstantsMaster names.
        args.putStringArrayList("categoryId", categoryIds())
        args.putStringArrayList("tagId", tagIds())
        openFragment(FilterFragment().apply { arguments = args })
    }
}
