package app.ui.handlers

/** A message for the web view; failed when it reports an error. */
data class WebViewResponse(val message: String, val failed: Boolean = false)
