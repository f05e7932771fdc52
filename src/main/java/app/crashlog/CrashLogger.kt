/*
 * A thin wrapper over android.util.Log that writes every message under its tag; the shared
 * instance uses "CrashReports".
 */
package app.crashlog

import android.util.Log

class CrashLogger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(tag, message, error)
    }

    companion object {
        @JvmField
        val instance = CrashLogger("CrashReports")
    }
}
