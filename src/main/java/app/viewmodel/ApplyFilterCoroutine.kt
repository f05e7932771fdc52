/*
 * Posts the given filter to the view model; a null filter throws, and setting the value requires
 * the main thread.
 */
package app.viewmodel

import com.affable.fleetableapp.network.models.FilterModel

class ApplyFilterCoroutine(private val viewModel: FilterViewModel,
                           private val filterModel: FilterModel?) {
    fun run() {
        viewModel.filter.value = filterModel!!
    }
}
