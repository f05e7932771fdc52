package dialogs

import android.app.Activity
import android.content.DialogInterface

/** The OK of a dialog after which the app cannot go on: it closes the dialog and the activity. */
class DialogClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.finish()
    }
}
