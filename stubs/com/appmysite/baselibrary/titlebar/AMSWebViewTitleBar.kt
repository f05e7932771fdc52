// Stand-in for the base library's web-view title bar (the library can't be had here), built in code.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.titlebar.TitleBarCallback
import app.ui.handlers.ActionClickListener
import app.ui.handlers.GridClickListener
import com.appmysite.baselibrary.textButton
import listeners.WebViewTitleBarListener

/** Back reaches webViewTitleBarListener, menu the TitleBarCallback S, through the app's handlers. */
class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    @JvmField
    var webViewTitleBarListener: WebViewTitleBarListener? = null
    @JvmField
    var S: TitleBarCallback? = null

    init {
        addView(textButton(context, "Back", GridClickListener(2, this)))
        addView(textButton(context, "Menu", ActionClickListener(2, this)))
    }

    companion object {
        const val T = 0
    }
}
