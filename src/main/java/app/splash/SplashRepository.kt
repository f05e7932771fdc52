/*
 * Holds the api client used by the fetch classes and builds the header map each of them starts
 * from. Each call to defaultHeaders returns a new HashMap, so a caller can add its own token
 * header without affecting other requests.
 */
package app.splash

import base.BaseRepository
import app.network.ApiService
import core.AppConstants

class SplashRepository(val api: ApiService) : BaseRepository() {
    companion object {
        /** Headers sent with every request of this repository. */
        fun defaultHeaders(): HashMap<String, String> {
            val map = HashMap<String, String>()
            map["Content-Type"] = "application/json"
            map["Accept"] = "application/json"
            map["X-App-Device-Type"] = "android"
            try {
                val versionName = "1.0.6"
                map["X-App-Ver"] = versionName
            } catch (e: Exception) {
                map["X-App-Ver"] = "1.0.0"
            }
            map["X-App-Code-Ver"] = "1.0.13"
            map["UDID"] = AppConstants.udid
            map["AmsClientID"] = AppConstants.clientId
            // The demo token header is added only when AppConstants.demoMode is true.
            if (AppConstants.demoMode) {
                map["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
            }
            return map
        }
    }
}
