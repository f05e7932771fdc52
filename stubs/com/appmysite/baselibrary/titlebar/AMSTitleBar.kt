// Stand-in for the base library's title bar (the library can't be had here), built in code.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.handlers.CartListClickListener
import app.ui.handlers.FilterTitleClickListener
import app.ui.handlers.LoginClickListener
import com.appmysite.baselibrary.textButton

/** A left button, a heading and a right button, which reach titleBarListener through the app's handlers. */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    enum class LeftButton { BACK, MENU, NONE }
    enum class RightButton { CLEAR, CART, SIGN_IN, SEARCH, NONE }

    @JvmField
    var titleBarListener: TitleBarListener? = null
    @JvmField
    val rightTextView: TextView = textButton(context, "")
    private var leftButton = LeftButton.BACK
    private val leftView = textButton(context, "") { titleBarListener?.onLeftButtonClicked(leftButton) }
    private val headingView = textButton(context, "").apply { textSize = 20f }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(leftView)
        addView(headingView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightTextView)
        setLeftButton(LeftButton.BACK)
        setRightButton(RightButton.NONE)
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        titleBarListener = listener
    }

    fun setTitleBarHeading(heading: String) {
        headingView.text = heading
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        leftView.text = if (button == LeftButton.MENU) "Menu" else "Back"
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
    }

    fun setRightButton(button: RightButton) {
        rightTextView.text = when (button) {
            RightButton.CLEAR -> "Clear"
            RightButton.SIGN_IN -> "Sign in"
            RightButton.CART -> "Cart"
            RightButton.SEARCH -> "Search"
            RightButton.NONE -> ""
        }
        rightTextView.visibility = if (button == RightButton.NONE) View.GONE else View.VISIBLE
        rightTextView.setOnClickListener(
            when (button) {
                RightButton.CART -> CartListClickListener(2, this)
                RightButton.SEARCH -> LoginClickListener(2, this)
                else -> FilterTitleClickListener(1, this)
            }
        )
    }
}
