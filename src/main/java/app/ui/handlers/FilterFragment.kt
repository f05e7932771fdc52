/*
 * Lets the user choose category and tag filters and shows how many of each are selected. The
 * initial selections come from the categoryId and tagId arguments, and a ValueListFilter argument
 * can hide either section. Tapping a section opens a picker activity with the current ids and the
 * shared filterModel. The view model's categories and tags LiveData then feed the selections back
 * and refresh the labels. The title bar's CLEAR button empties both selections, and Apply is
 * handled by FilterTitleClickListener.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.network.ApiClient
import app.network.ApiService
import app.splash.SplashRepository
import app.util.AppLogger
import app.viewmodel.FilterViewModel
import com.affable.fleetableapp.R
import com.affable.fleetableapp.databinding.FragmentFilterBinding
import com.affable.fleetableapp.network.models.FilterModel
import com.affable.fleetableapp.network.models.ValueListFilter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import java.util.ArrayList

class FilterFragment : BaseFragment<FragmentFilterBinding, SplashRepository>(), TitleBarListener {
    private val filterViewModel: FilterViewModel by viewModels({ FilterViewModel })
    /**
     * Currently selected category ids. The value is null until an argument or the view model
     * supplies a list, and updateFilterCounts counts null as 0.
     */
    private var selectedCategoryIds: ArrayList<String>? = null
    private var selectedTagIds: ArrayList<String>? = null
    /**
     * Both flags start true and are set false only by onTitleBarAction.
     */
    @JvmField
    var categoriesPending = true
    @JvmField
    var tagsPending = true
    /**
     * Becomes true once the user opens that picker; from then on the observer stops passing
     * received lists back to the view model.
     */
    private var categoriesSelected = false
    private var tagsSelected = false
    /**
     * Filled here from the id arguments and sent to both picker activities as an extra.
     */
    @JvmField
    val filterModel = FilterModel()
    /**
     * Starts as a default ValueListFilter and is replaced by the filterDetails argument when
     * present; its flags hide sections.
     */
    private var valueListFilter: ValueListFilter? = ValueListFilter()

    fun getViewModel() = filterViewModel

    override fun onRefresh() {}
    override fun onLeftButtonClicked(buton: AMSTitleBar.LeftButton) = handleLeftButton(buton, this)
    override fun onResumeFragment() {}
    override fun onSearchChanged(text: String) {}
    override fun onTitleBarReset() {}

    /**
     * Handles the CLEAR button: both selections become empty, both labels return to plain, and the
     * view model is asked to load empty category and tag lists.
     */
    override fun onTitleBarAction(button: AMSTitleBar.RightButton) {
        selectedCategoryIds = ArrayList()
        selectedTagIds = ArrayList()
        updateFilterCounts()
        categoriesPending = false
        val post = ArrayList<String>()
        filterViewModel.loadCategories(post)
        filterViewModel.loadTags(post)
        tagsPending = false
    }

    override fun onViewCreated(view: View) {
        binding.titleBarFilter.setTitleBarListener(this)
        binding.titleBarFilter.setTitleBarHeading("Filter")
        binding.titleBarFilter.setRightButton(AMSTitleBar.RightButton.CLEAR)
        arguments?.let { args ->
            try {
                if (args.containsKey("categoryId")) {
                    selectedCategoryIds = args.getStringArrayList("categoryId")
                    filterModel.setFilterCategoryPostHashList(selectedCategoryIds)
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
        arguments?.let { args ->
            try {
                if (args.containsKey("tagId")) {
                    selectedTagIds = args.getStringArrayList("tagId")
                    filterModel.setFilterTagPostHashList(selectedTagIds)
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
        arguments?.let { args ->
            try {
                if (args.containsKey("filterDetails")) {
                    // The typed getSerializable exists from API 33; older versions use the
                    // deprecated cast form. On failure the error is logged and the default
                    // ValueListFilter is kept.
                    valueListFilter = if (Build.VERSION.SDK_INT >= 33) {
                        args.getSerializable(
                            "filterDetails",
                            ValueListFilter::class.java
                        )!!
                    } else {
                        @Suppress("DEPRECATION") args.getSerializable("filterDetails") as ValueListFilter
                    }
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
        // isFormCategory and isFormTags must be non-null here; a true value hides the matching
        // section so it cannot be opened.
        valueListFilter?.let { filter ->
            if (filter.isFormCategory!!) {
                binding.layoutCategories.setVisibility(View.GONE)
            }
            if (filter.isFormTags!!) {
                binding.layoutTags.setVisibility(View.GONE)
            }
        }
        // Shows the counts from the arguments before any LiveData value arrives.
        updateFilterCounts()

        binding.layoutCategories.setOnClickListener {
            // Sets categoriesSelected first, so later category results are only displayed; the
            // picker receives the current ids and the filterModel as extras.
            categoriesSelected = true
            val post = ArrayList<String>()
            filterViewModel.loadCategories(post)
            val intent = Intent(requireActivity(), CategoriesActivity::class.java)
            intent.putExtra(ConstantsMaster.FILTER_SELECTED_CATEGORIES, selectedCategoryIds)
            intent.putExtra(ConstantsMaster.FILTER_MODEL, filterModel)
            startActivity(intent)
            requireActivity().activateActivity(true)
        }
        binding.layoutTags.setOnClickListener {
            // Same flow as for categories, applied to tags and TagsActivity.
            tagsSelected = true
            val post = ArrayList<String>()
            filterViewModel.loadTags(post)
            val intent = Intent(requireActivity(), TagsActivity::class.java)
            intent.putExtra(ConstantsMaster.FILTER_SELECTED_TAGS, selectedTagIds)
            intent.putExtra(ConstantsMaster.FILTER_MODEL, filterModel)
            startActivity(intent)
            requireActivity().activateActivity(true)
        }
        // Each emitted list becomes the selection, and its size becomes the label count. Until the
        // picker has been opened, a non-empty list is also passed back to loadCategories.
        filterViewModel.categories.observe(viewLifecycleOwner) { categories ->
            selectedCategoryIds = categories
            updateCategoryLabel(categories.size)
            if (!categoriesSelected && categories.isNotEmpty()) {
                filterViewModel.loadCategories(categories)
            }
        }
        filterViewModel.tags.observe(viewLifecycleOwner) { tags ->
            selectedTagIds = tags
            updateTagLabel(tags.size)
            if (!tagsSelected && tags.isNotEmpty()) {
                filterViewModel.loadTags(tags)
            }
        }
        // Apply hands the filter to the view model and closes this screen.
        binding.btnApply.setOnClickListener(FilterTitleClickListener(0, this))
        binding.btnApply.setButtonText("APPLY")

    }


    /**
     * A null or empty list shows the plain label, as count 0; three ids give count 3.
     */
    fun updateFilterCounts() {
        val categoryIds = selectedCategoryIds
        val tagIds = selectedTagIds
        if (categoryIds != null && categoryIds.isNotEmpty()) {
            updateCategoryLabel(categoryIds.size)
        } else {
            updateCategoryLabel(0)
        }
        if (tagIds != null && tagIds.isNotEmpty()) {
            updateTagLabel(tagIds.size)
        } else {
            updateTagLabel(0)
        }
    }

    /**
     * Zero shows the plain Category string in the regular font. Any other count uses the semibold
     * font and appends the count, so 3 gives Category (3). Before API 26 the fonts load through
     * ResourcesCompat, and the sub-label is always hidden.
     */
    fun updateCategoryLabel(count: Int) {
        binding.txtSubCat.setVisibility(View.GONE)
        if (count == 0) {
            binding.txtCat.setVisibility(View.VISIBLE)
            val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) resources.getFont(
                R.font.poppinsregular
            ) else ResourcesCompat.getFont(requireContext(), R.font.poppinsregular)
            binding.txtCat.setTypeface(typeface)
            binding.txtCat.setText(getString(R.string.Category))
        } else {
            binding.txtCat.setVisibility(View.VISIBLE)
            val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) resources.getFont(
                R.font.poppinssemibold
            ) else ResourcesCompat.getFont(requireContext(), R.font.poppinssemibold)
            binding.txtCat.setTypeface(typeface)
            val label = getString(R.string.Category) + " (" + count + ")"
            binding.txtCat.setText(label)
        }
    }

    /**
     * Same rules as updateCategoryLabel, applied to the tag views.
     */
    fun updateTagLabel(count: Int) {
        binding.txtSubTags.setVisibility(View.GONE)
        if (count == 0) {
            binding.txtTags.setVisibility(View.VISIBLE)
            val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) resources.getFont(
                R.font.poppinsregular
            ) else ResourcesCompat.getFont(requireContext(), R.font.poppinsregular)
            binding.txtTags.setTypeface(typeface)
            binding.txtTags.setText(getString(R.string.Tags))
        } else {
            binding.txtTags.setVisibility(View.VISIBLE)
            val typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) resources.getFont(
                R.font.poppinssemibold
            ) else ResourcesCompat.getFont(requireContext(), R.font.poppinssemibold)
            binding.txtTags.setTypeface(typeface)
            // Unlike the category label, no space is put before the count, so 2 gives the Tags
            // string followed directly by (2).
            val label = getString(R.string.Tags) + "(" + count + ")"
            binding.txtTags.setText(label)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentFilterBinding {
        return FragmentFilterBinding.inflate(inflater, parent, false)
    }

    override fun createPresenter() = SplashRepository(ApiClient.getClient() as ApiService)

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
