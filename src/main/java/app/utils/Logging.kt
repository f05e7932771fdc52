package app.utils

import android.util.Log

fun logger(message: Any?) {
    if (message is Throwable) Log.e("CustomApp", message.toString(), message) else Log.d("CustomApp", message.toString())
}

/** Records that the user reached an event, such as a screen. */
fun logEvent(event: String) {
    Log.i("CustomApp", "event: $event")
}
