/*
 * Passes the pages fetch for this token to ApiCall.execute and stores its result in pagesLiveData;
 * run on the main thread.
 */
package app.viewmodel

import app.splash.AllPagesFetch
import app.network.ApiCall

class GetAllPagesCoroutine(private val viewModel: AppViewModel,
                           private val token: String) {
    suspend fun run() {
        viewModel.pagesLiveData.value = ApiCall.execute(AllPagesFetch(viewModel.repository, token)::invoke)
    }
}
