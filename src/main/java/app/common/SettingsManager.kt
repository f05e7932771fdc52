/*
 * Caches the parsed settings response in memory, filling it from stored JSON through Gson on first
 * demand; the companion holds a nullable shared instance.
 */
package app.common

import android.content.Context
import app.prefs.PreferenceStore
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson

/** Holds the app's settings and the category level to show next. */
class SettingsManager {
    @JvmField
    var settingsData: SettingsResponse? = null
    var pages: List<AMSPageListValue>? = null

    /** The settings in memory, else those stored under "settingsData"; null when none are stored. */
    fun getSettingsResponse(context: Context): SettingsResponse? {
        // Storage is read only while nothing is cached, so once a parse succeeds, later calls
        // return the same object.
        if (settingsData == null) {
            val json = PreferenceStore.read(context, "settingsData")
            // A missing key reads as "0", so nothing is parsed and the next call tries storage
            // again.
            if (json != "0" && json.isNotEmpty()) settingsData = Gson().fromJson(json, SettingsResponse::class.java)
        }
        return settingsData
    }

    /**
     * PostListFragment sends ASC as oldest, FEATURE as featured, and DESC or no choice as latest.
     */
    enum class SortOrder { ASC, DESC, FEATURE }

    companion object {
        @JvmField
        var instance: SettingsManager? = null
    }
}
