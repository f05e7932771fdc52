/*
 * Bundle keys for the filter, plus the slide transition helper.
 */
package app.ui.handlers

import android.app.Activity
import com.affable.fleetableapp.R

/** The keys under which the filter hands its choices to the pickers. */
object ConstantsMaster {
    /**
     * Same values as the keys under which PostListFragment passes its chosen ids.
     */
    const val FILTER_SELECTED_CATEGORIES = "categoryId"
    const val FILTER_SELECTED_TAGS = "tagId"
    const val FILTER_MODEL = "filterModel"
}

/** Slides the activity that was just started in from the right. */
fun Activity.activateActivity(slide: Boolean) {
    @Suppress("DEPRECATION")
    if (slide) overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
}
