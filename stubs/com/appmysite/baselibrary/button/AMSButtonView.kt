// Stand-in for the base library's button (the library can't be had here).
package com.appmysite.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    fun setButtonText(text: String) {
        this.text = text
    }
}
