/*
 * Calls the logout endpoint with the admin bearer token and fixed headers, then stores the
 * response in logoutLiveData, which must happen on the main thread.
 */
package app.viewmodel

import core.AppConstants

class AdminLogoutService(private val viewModel: AdminViewModel) {

    suspend fun run() {
        viewModel.logoutLiveData.value = viewModel.api.logout(hashMapOf<String, String>().apply {
            put("Authorization", "Bearer ${AppConstants.adminToken}")
            put("key", "YOUR_API_KEY")
            put("Content-Type", "application/json")
            put("X-App-Device-Type", "android")
        })
    }
}
