/*
 * Passes the init fetch for this token to ApiCall.execute and stores its result in
 * initApiLiveData; run on the main thread.
 */
package app.viewmodel

import app.splash.InitApiFetch
import app.network.ApiCall

class GetInitApiCoroutine(private val viewModel: AppViewModel,
                          private val token: String) {
    suspend fun run() {
        viewModel.initApiLiveData.value = ApiCall.execute(InitApiFetch(viewModel.repository, token)::invoke)
    }
}
