/*
 * Shows a checkable list of post categories and hands the picked ids back through FilterViewModel.
 * onViewCreated restores any preselected ids and a ValueListFilter from the arguments. It then
 * fills the list from the filter's own categories or, failing that, asks AppViewModel to load them
 * with the stored master token. populateCategories rebuilds categoryMap, which onCategoryChecked
 * uses to add or remove entries in selectedCategories. The left title button sends the selection
 * to LoadCategoriesCoroutine and closes the screen, while Clear empties the selection and redraws
 * the list.
 */
package app.ui.handlers

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.CategoryFilterBinding
import app.filter.CategoryCheckListener
import app.filter.CategoryItem
import app.splash.SplashRepository
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.utils.logger
import app.viewmodel.AppViewModel
import app.viewmodel.FilterViewModel
import app.viewmodel.LoadCategoriesCoroutine
import com.affable.fleetableapp.R
import com.affable.fleetableapp.network.models.ValueListFilter
import com.affable.fleetableapp.network.response.Categories
import com.appmysite.baselibrary.posts.AMSFilterSubListView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch

class CategoryFilterFragment : BaseFragment<CategoryFilterBinding, AppViewModel, SplashRepository>(), TitleBarListener,
    CategoryCheckListener {


    /**
     * Categories to show without a network request. onViewCreated replaces them when the filter
     * argument carries its own category list.
     */
    @JvmField
    var filterCategories : List<Categories>? = null
    private val categoriesViewModel by viewModels<FilterViewModel>({ FilterViewModel })
    /**
     * Inflates the layout and checks the three required children in order. id always holds the
     * last one looked up, so a failed lookup names that view: a missing progress bar, for example,
     * yields the progressBar resource name.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): CategoryFilterBinding {
        val view = inflater.inflate(R.layout.fragment_post_filter_category, container, false)
        var id = R.id.category_items
        val categoryItems = ViewBindings.findChildViewById<AMSFilterSubListView>(view, id)
        if (categoryItems != null) {
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressBar != null) {
                id = R.id.title_bar_filter_cat
                val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
                if (titleBar != null) {
                    return CategoryFilterBinding(view as RelativeLayout, categoryItems, progressBar, titleBar)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Builds a new SplashRepository over the client from ApiClient.getClient() each time it is
     * asked.
     */
    override fun getFragmentRepository(): SplashRepository {
        val repository = ApiClient.getClient()
        return SplashRepository(repository)
    }

    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val extras = arguments
        if (extras != null) {
            try {
                // Each preselected id gets a placeholder Categories entry, so it reaches
                // onLeftButtonClicked even if the user never toggles it. A missing list value
                // makes the !! throw, which is caught and only logged.
                if (extras.containsKey("categoryId")) {
                    selectedCategoryIds = extras.getStringArrayList("categoryId")!!
                    selectedCategories = HashMap()
                    for (id in selectedCategoryIds) {
                        selectedCategories[id] = Categories()
                    }
                }
            } catch (e: Exception) {
                logger(e)
            }
        }
        try {
            if (extras != null && extras.containsKey("filterDetails")) {
                // From API 33 the typed getSerializable overload is used. Older releases use the
                // untyped call plus a cast, and a wrong type there also ends up in the catch.
                filter =
                    if (SDK_INT >= TIRAMISU) {
                        extras.getSerializable(
                            "filterDetails", ValueListFilter::class.java
                        )!!
                    } else {
                        extras.getSerializable("filterDetails") as ValueListFilter
                    }

            }
        } catch (e: Exception) {
            logger(e)
        }
        binding.titleBarFilterCat.setTitleBarListener(this)
        binding.titleBarFilterCat.setTitleBarHeading("Categories")
        binding.titleBarFilterCat.setRightButton(AMSTitleBar.RightButton.CLEAR)
        binding.categoryItems.setFilterListener(this)
        // Categories carried by the filter win: their id and name are copied into
        // filterCategories, replacing whatever was set before.
        if(filter.categoriesList.isNotEmpty()){
            logger("From Filter post")
            val categoriesList = filter.categoriesList
            val itemList = mutableListOf<Categories>()
            for(values in categoriesList){
                val categoryItem = Categories()
                categoryItem.id = values.id
                categoryItem.name = values.name
                itemList.add(categoryItem)
            }
            filterCategories = itemList
        }
        if (!filterCategories.isNullOrEmpty()) {
            populateCategories(filterCategories as MutableList<Categories>)
        }else {
            // A token that is empty or "0" counts as absent, so no request is made and the list
            // stays empty.
            val authToken = PreferenceStore.read(requireContext(), "masterToken")
            if (authToken.isNotEmpty() && authToken != "0") {
                viewModel.getCategories(authToken)
                binding.progressBar.visibility = View.VISIBLE
                // The spinner stays visible until CategoriesObserver receives the result.
                viewModel.categoriesLiveData.observe(viewLifecycleOwner, CategoriesObserver(this))

            }
        }

    }

    /**
     * Chosen categories keyed by id. Only the keys are read when the screen is confirmed.
     */
    var selectedCategories = HashMap<String, Categories>()
    /**
     * Maps id to category for the list currently shown. Each populateCategories call rebuilds it.
     */
    var categoryMap = HashMap<String, Categories>()
    /**
     * Ids given to the list view so it pre-checks those items. onLeftButtonClicked rebuilds this
     * list from selectedCategories.
     */
    private var selectedCategoryIds = ArrayList<String>()
    var filter = ValueListFilter()
    /**
     * Builds a fresh id map and matching CategoryItem rows, swaps the map in, and gives the rows
     * plus the preselected ids to the list view. A category with a null id is still shown but left
     * out of the map, so checking it later changes nothing.
     */
    fun populateCategories(categories: MutableList<Categories>) {
        try {
            val categoryMap = HashMap<String, Categories>()
            val categoryList = ArrayList<CategoryItem>()
            for (category in categories) {
                val id = category.id
                if (id != null) categoryMap[id] = category
                val item = CategoryItem()
                item.id = category.id
                item.name = category.name
                categoryList.add(item)
            }
            this.categoryMap = categoryMap
            binding.categoryItems.setFilterItems(categoryList, selectedCategoryIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Only ids present in categoryMap are acted on. Checking stores the mapped category, and a
     * repeated check just overwrites the same key. Unchecking removes the entry if present.
     */
    override fun onCategoryChecked(item: CategoryItem, isChecked: Boolean) {

            SentryLogcatAdapter.d("CustomApp", "Inside Categories on click " + selectedCategories.size)
            try {
                if (selectedCategories == null) selectedCategories = HashMap<String, Categories>()
                val selectedId: String? = item.id
                if (selectedId != null && categoryMap.containsKey(selectedId)) {
                    val selectedCategory = categoryMap[selectedId]
                    if (isChecked) {
                        selectedCategories[selectedId] = selectedCategory!!
                    } else if (selectedCategories.containsKey(selectedId)) {
                        selectedCategories.remove(selectedId)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun onFilterReset() {
    }

    override fun onSearchTextChanged(text: String?) {
        //Not required
    }

    /**
     * Copies the selected keys into a new id list before launching the coroutine. The launch runs
     * in FilterViewModel's scope and is not awaited before closeFragment.
     */
    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton?) {
        selectedCategoryIds = ArrayList<String>()
        val keys = selectedCategories.keys
        selectedCategoryIds.addAll(keys)
            categoriesViewModel.viewModelScope.launch {
                LoadCategoriesCoroutine(categoriesViewModel, selectedCategoryIds).run()
            }

        closeFragment(button, this)
    }

    /**
     * Clear drops the selection and the preselected ids, then redraws from filterCategories so
     * every row appears unchecked. If filterCategories is empty, the list is left as it was.
     */
    override fun onTitleBarAction(button: AMSTitleBar.RightButton?) {
        selectedCategoryIds = ArrayList<String>()
        selectedCategories = HashMap<String, Categories>()
        if (!filterCategories.isNullOrEmpty()) {
            populateCategories(filterCategories as MutableList<Categories>)
        }
    }
    override fun onBackPressed() {


    }

}
