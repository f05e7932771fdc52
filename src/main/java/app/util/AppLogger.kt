package app.util

import android.content.Context
import android.util.Log
import app.prefs.PreferenceStore

object AppLogger {
    fun logError(e: Throwable) {
        Log.e("CustomApp", e.toString(), e)
    }

    /** Stores the client id and secret that start-up authenticates with. */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String) {
        PreferenceStore.saveString(context, clientId, "client_id")
        PreferenceStore.saveString(context, clientSecret, "client_secret")
    }
}
