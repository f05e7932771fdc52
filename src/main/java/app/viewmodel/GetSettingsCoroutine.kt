/*
 * Passes the settings fetch for this token to ApiCall.execute and stores its result in
 * settingsLiveData; run on the main thread.
 */
package app.viewmodel

import app.splash.SettingsFetch
import app.network.ApiCall

class GetSettingsCoroutine(private val viewModel: AppViewModel,
                           private val token: String) {
    suspend fun run() {
        viewModel.settingsLiveData.value = ApiCall.execute(SettingsFetch(viewModel.repository,
            token)::invoke)
    }
}
