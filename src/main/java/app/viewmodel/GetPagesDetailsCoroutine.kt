/*
 * Fetches the details of one page, identified by pageId, with the given token through
 * ApiCall.execute, and stores the result in pagesDetailsLiveData; this must run on the main
 * thread.
 */
package app.viewmodel

import app.splash.PagesFetch
import app.network.ApiCall

class GetPagesDetailsCoroutine(private val viewModel: AppViewModel,
                               private val token: String,
                               private val pageId: String) {
    suspend fun run() {
        viewModel.pagesDetailsLiveData.value = ApiCall.execute(
            PagesFetch(
                viewModel.repository,
                token,
                pageId
            )::invoke
        )
    }
}
