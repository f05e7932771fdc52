/*
 * A single-method interface, so a Kotlin lambda can serve as the listener.
 */
package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** Receives the web-view title bar's menu button. */
fun interface TitleBarCallback {
    fun onItemClick(button: AMSTitleBar.LeftButton)
}
