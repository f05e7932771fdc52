package util

import android.widget.Toast
import androidx.fragment.app.Fragment

object MessageUtils {
    /** Shows the message in a long toast while the fragment is attached. */
    @JvmStatic
    fun showMessage(fragment: Fragment, message: String) {
        fragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }
}
