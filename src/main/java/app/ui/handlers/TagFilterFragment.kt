package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.databinding.TagFilterBinding
import app.filter.CategoryCheckListener
import app.filter.CategoryItem
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.splash.SplashRepository
import app.viewmodel.AppViewModel
import app.viewmodel.FilterViewModel
import app.viewmodel.LoadTagsCoroutine
import com.affable.fleetableapp.R
import com.affable.fleetableapp.network.response.Tags
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import kotlinx.coroutines.launch

/** Picks the tags that the post list is filtered by; TagsObserver lists them, back applies them. */
class TagFilterFragment : BaseFragment<TagFilterBinding, AppViewModel, SplashRepository>(), TitleBarListener,
    CategoryCheckListener {
    @JvmField
    var filterTags: List<Tags>? = null
    private val tagsViewModel by viewModels<FilterViewModel>({ FilterViewModel })
    private var selectedTagIds = ArrayList<String>()

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): TagFilterBinding {
        val view = inflater.inflate(R.layout.fragment_post_filter_category, container, false)
        return TagFilterBinding(
            view as RelativeLayout, view.requireViewById(R.id.category_items), view.requireViewById(R.id.progressBar),
            view.requireViewById(R.id.title_bar_filter_cat)
        )
    }

    override fun getFragmentRepository() = SplashRepository(ApiClient.getClient())

    override fun initView() {
        binding.titleBarFilterTag.setTitleBarHeading("Tags")
        binding.titleBarFilterTag.setRightButton(AMSTitleBar.RightButton.CLEAR)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getStringArrayList(ConstantsMaster.FILTER_SELECTED_TAGS)?.let { selectedTagIds = it }
        binding.titleBarFilterTag.setTitleBarListener(this)
        binding.tagItems.setFilterListener(this)
        binding.progressBar.visibility = View.VISIBLE
        viewModel.tagsLiveData.observe(viewLifecycleOwner, TagsObserver(this))
        viewModel.getAllTags(PreferenceStore.read(requireContext(), "masterToken"))
    }

    fun populateTags(tags: List<Tags>) {
        val items = tags.map { tag -> CategoryItem().apply { id = tag.id; name = tag.name } }
        binding.tagItems.setFilterItems(items, selectedTagIds)
    }

    override fun onCategoryChecked(item: CategoryItem, isChecked: Boolean) {
        val id = item.id ?: return
        selectedTagIds.remove(id)
        if (isChecked) selectedTagIds.add(id)
    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton?) {
        val tags = ArrayList(selectedTagIds)
        tagsViewModel.viewModelScope.launch { LoadTagsCoroutine(tagsViewModel, tags).run() }
        closeFragment(button, this)
    }

    override fun onTitleBarAction(button: AMSTitleBar.RightButton?) {
        selectedTagIds = ArrayList()
        filterTags?.let { populateTags(it) }
    }
}
