/*
 * Passes the tags fetch for this token to ApiCall.execute and stores its result in tagsLiveData;
 * run on the main thread.
 */
package app.viewmodel

import app.splash.AllTagsFetch
import app.network.ApiCall

class GetAllTagsCoroutine(private val viewModel: AppViewModel,
                          private val token: String) {
    suspend fun run() {
        viewModel.tagsLiveData.value = ApiCall.execute(AllTagsFetch(viewModel.repository, token)::invoke)
    }
}
