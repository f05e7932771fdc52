/*
 * Runs when a language is picked in LanguageDialogFragment: it stores the choice on the fragment,
 * replaces the bottom sheet's content with a confirmation layout and shows it. Close makes the
 * sheet cancelable by an outside touch and calls the fragment's onStart again. Continue reports
 * the spinner, the chosen language and itemPos to onSelectListener, then dismisses the sheet.
 */
package app.ui.handlers

import android.widget.ImageView
import android.widget.TextView
import com.affable.fleetableapp.R
import com.affable.fleetableapp.network.models.CustomerLanguageModel

class LanguageSelectedHandler(val fragment: LanguageDialogFragment) :
    (CustomerLanguageModel) -> Unit {
    override fun invoke(model: CustomerLanguageModel) {
        fragment.selectedLanguage = model
        fragment.bottomSheetDialog.setContentView(R.layout.language_confirmation_dialog)
        val ivCloseLang: ImageView =
            fragment.bottomSheetDialog.findViewById(R.id.img_close)!!
        val btnContinueLang: TextView =
            fragment.bottomSheetDialog.findViewById(R.id.btn_continue)!!
        ivCloseLang.setOnClickListener {
            fragment.bottomSheetDialog.setCanceledOnTouchOutside(true)
            fragment.onStart()
        }
        btnContinueLang.setOnClickListener {
            fragment.onSelectListener.invoke(fragment.binding.spinner, fragment.selectedLanguage, fragment.itemPos)
            fragment.bottomSheetDialog.dismiss()



        }
        fragment.bottomSheetDialog.show()
    }
}
