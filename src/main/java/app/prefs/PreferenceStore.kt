/*
 * Every read and write goes to one private SharedPreferences file; writes use apply, so they reach
 * memory at once and disk later.
 */
package app.prefs

import android.content.Context

/** The app's stored strings, in the CMS_SHARED_PREFERENCES file. */
object PreferenceStore {
    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveString(context: Context, value: String?, key: String) =
        prefs(context).edit().putString(key, value).apply()

    /** The stored value, or "0" when there is none. */
    @JvmStatic
    fun read(context: Context, key: String): String = prefs(context).getString(key, "0") ?: "0"

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
