package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.SettingsManager
import com.affable.fleetableapp.network.models.FilterModel
import kotlinx.coroutines.launch

class FilterViewModel : ViewModel() {
    val categories = MutableLiveData<ArrayList<String>>()
    val tags = MutableLiveData<ArrayList<String>>()
    val filter = MutableLiveData<FilterModel>()
    val sort = MutableLiveData<SettingsManager.SortOption>()

    fun setSort(sort: SettingsManager.SortOption) {
        // viewModelScope runs on the main dispatcher, so setting value is allowed; it is cancelled
        // when the model is cleared.
        viewModelScope.launch {
            this@FilterViewModel.sort.value = sort
        }
    }
}
