// Stand-in for the base library's page list, its items, listener and data response (the library can't be had here).
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.tags.TagItem
import com.appmysite.baselibrary.model.PositionItem
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

class AMSPageListValue {
    var id: String? = null
    var title: String? = null
    var parentId: String? = null
    var children: MutableList<AMSPageListValue>? = null
}

class DataResponse<T>(val data: T)

/** What the page list reports; the screens that show one override the callbacks they use. */
interface PageListListener {
    fun onCategoryClicked(item: AMSPageListValue) {}
    fun onArrowClicked(item: AMSPageListValue) {}
    fun onRetry() {}
    fun onLeftButtonClicked(buton: AMSTitleBar.LeftButton) {}
    fun onImageSelected(imagess: List<String>?, position: Int, imageView: ImageView?) {}
    fun onSearchTextChanged(str: String) {}
    fun onDataLoaded(dataResponse: DataResponse<*>) {}
    fun onItemPositionChanged(positionItem: PositionItem) {}
    fun onPostSelected(postName: String, postId: String, isImages: Boolean) {}
}

/**
 * A heading with a left button over a list of rows: a tap on a row reaches onCategoryClicked, its
 * arrow (shown when it has children) onArrowClicked; the no-internet view has a retry.
 */
class AMSPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: PageListListener? = null
    private val titleBar = AMSTitleBar(context)
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private val message = textButton(context, "")
    private val retry = textButton(context, "Retry") { listener?.onRetry() }

    init {
        orientation = VERTICAL
        titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarAction(button: AMSTitleBar.RightButton) {}
            override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
                listener?.onLeftButtonClicked(button)
            }
        })
        addView(titleBar)
        addView(message)
        addView(retry)
        addView(ScrollView(context).apply { addView(rows) })
        showMessage(null, false)
    }

    fun setPageListener(listener: PageListListener) {
        this.listener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setPageList(pages: MutableList<AMSPageListValue>) {
        showMessage(null, false)
        for (page in pages) {
            val row = LinearLayout(context)
            row.addView(textButton(context, page.title) { listener?.onCategoryClicked(page) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (!page.children.isNullOrEmpty()) row.addView(textButton(context, ">") { listener?.onArrowClicked(page) })
            rows.addView(row)
        }
    }

    /** Lists the tags by name. */
    fun s(items: List<TagItem>) =
        setPageList(items.map { AMSPageListValue().apply { id = it.id; title = it.name } }.toMutableList())

    fun showNoInternetView() = showMessage("No internet connection", true)

    /** The error view. */
    fun t() = showMessage("Something went wrong", false)

    private fun showMessage(text: String?, canRetry: Boolean) {
        rows.removeAllViews()
        message.text = text
        message.visibility = if (text == null) View.GONE else View.VISIBLE
        retry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }
}
