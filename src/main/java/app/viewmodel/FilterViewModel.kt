package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.common.SettingsManager
import com.affable.fleetableapp.network.models.FilterModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilterViewModel : ViewModel() {
    val categories = MutableLiveData<ArrayList<String>>()
    val tags = MutableLiveData<ArrayList<String>>()
    val filter = MutableLiveData<FilterModel>()
    val sort = MutableLiveData<SettingsManager.SortOrder>()

    fun setSort(sort: SettingsManager.SortOrder) {
        // viewModelScope runs on the main dispatcher, so setting value is allowed; it is cancelled
        // when the model is cleared.
        viewModelScope.launch {
            this@FilterViewModel.sort.value = sort
        }
    }

    /**
     * Makes these the chosen categories, unless they are already. The value is set after the caller
     * returns (Dispatchers.Main, not the immediate one), so a click handler that loads an empty list
     * still hands the picker the selection it had.
     */
    fun loadCategories(categories: ArrayList<String>) {
        if (categories != this.categories.value) viewModelScope.launch(Dispatchers.Main) { LoadCategoriesCoroutine(this@FilterViewModel, categories).run() }
    }

    /** Makes these the chosen tags, unless they are already; set after the caller returns, as above. */
    fun loadTags(tags: ArrayList<String>) {
        if (tags != this.tags.value) viewModelScope.launch(Dispatchers.Main) { LoadTagsCoroutine(this@FilterViewModel, tags).run() }
    }

    /** The one store that the app's activities share, so that their screens share one FilterViewModel. */
    companion object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }
}
