// Helpers of the base library's stand-ins in stubs/ (the library itself can't be had here).
package com.appmysite.baselibrary

import android.content.Context
import android.view.View
import android.widget.TextView

/** A padded, tappable text: the stand-ins' buttons and rows. */
internal fun textButton(context: Context, text: CharSequence?, onClick: View.OnClickListener? = null) =
    TextView(context).apply {
        this.text = text
        setPadding(20, 16, 20, 16)
        textSize = 16f
        onClick?.let { setOnClickListener(it) }
    }
