/*
 * Passes the categories fetch for this token to ApiCall.execute and stores its result in
 * categoriesLiveData; run on the main thread.
 */
package app.viewmodel

import app.splash.AllCategoriesFetch
import app.network.ApiCall

class GetAllCategoriesCoroutine(private val viewModel: AppViewModel,
                                private val token : String) {
    suspend fun run() {
        viewModel.categoriesLiveData.value = ApiCall.execute(AllCategoriesFetch(viewModel.repository, token)::invoke)
    }
}
