/*
 * Holds the admin list's paging flow and the logout result. Each paging source reads query and
 * repository when it is created, so set both before the flow is first collected or invalidated; a
 * null repository throws. cachedIn keeps loaded pages for the view model's life.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.network.ApiService
import com.affable.fleetableapp.network.response.LogOutResponse
import app.paging.AdminPagingSource
import app.callbacks.MyAppsCallbacks
import kotlinx.coroutines.launch
import retrofit2.Response

class AdminViewModel(val api: ApiService) : ViewModel() {
    var query : String = ""
    var repository : MyAppsCallbacks? = null
    val pagingFlow = Pager (
        config = PagingConfig (pageSize = 20),
        pagingSourceFactory = { AdminPagingSource (api, query, repository!!) }
    ).flow.cachedIn(viewModelScope)

    val logoutLiveData = MutableLiveData<Response<LogOutResponse>>()

    /**
     * viewModelScope runs on the main dispatcher, so the LiveData write in the service is allowed.
     */
    fun logout() {
        viewModelScope.launch { AdminLogoutService(this@AdminViewModel).run() }
    }
}
