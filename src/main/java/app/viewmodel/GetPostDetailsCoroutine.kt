/*
 * Fetches one post's details by postId and token through ApiCall.execute, storing the result in
 * postDetailsLiveData; run on the main thread.
 */
package app.viewmodel

import app.splash.PostFetch
import app.network.ApiCall

class GetPostDetailsCoroutine(private val viewModel: AppViewModel,
                               private val token: String,
                               private val postId: String) {
    suspend fun run() {
        viewModel.postDetailsLiveData.value = ApiCall.execute(PostFetch(viewModel.repository,
            token, postId)::invoke)
    }
}
