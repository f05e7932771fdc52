package listeners

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Receives the web-view title bar's back button. */
fun interface WebViewTitleBarListener {
    fun onWebViewTitleBarAction(button: AMSTitleBar.LeftButton)
}
