/*
 * Returns an AdminViewModel over the given ApiService whatever modelClass asks for, cast unchecked
 * to T.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.ApiService
import app.viewmodel.AdminViewModel

class AdminViewModelFactory(private val api: ApiService) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AdminViewModel(api) as T
}
