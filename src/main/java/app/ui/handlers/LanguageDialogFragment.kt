/*
 * Builds the language list from the stored settings, sorted by name, and shows it in a
 * BottomSheetDialog through LanguageAdapter. State lives in the fragment's public fields: the
 * adapter reads languages and languageData and writes itemPos on a tap. onSelectListener sets
 * languageData once a choice is confirmed.
 */
package app.ui.handlers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import adapters.LanguageAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.SettingsManager
import app.network.ApiClient
import app.splash.SplashRepository
import com.affable.fleetableapp.databinding.FragmentLanguageBinding
import com.affable.fleetableapp.network.models.CustomerLanguageModel
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The language picker: the app's languages in a bottom sheet, a confirmation for the one tapped,
 * then Continue stores it and restarts the app in it (ActionClickListener).
 */
class LanguageDialogFragment : BaseFragment<FragmentLanguageBinding, SplashRepository>() {
    /**
     * The adapter bolds the row holding this same object, and onSelectListener replaces it on
     * confirmation.
     */
    @JvmField
    var languageData: CustomerLanguageModel? = null
    var selectedLanguage: CustomerLanguageModel? = null
    /**
     * Row last tapped, written by LanguageAdapter before its handler runs; -1 means none yet.
     */
    var itemPos = -1
    /**
     * Read live by LanguageAdapter for its count and rows, so it is assigned before the adapter is
     * built.
     */
    var languages: List<CustomerLanguageModel> = emptyList()
    lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var adapter: LanguageAdapter

    /** The confirmed language becomes the one to continue with, shown in the spinner. */
    val onSelectListener: (View, CustomerLanguageModel?, Int) -> Unit = { spinner, language, _ ->
        languageData = language
        (spinner as TextView).text = language?.title
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        FragmentLanguageBinding.inflate(inflater, parent, false)

    override fun createPresenter() = SplashRepository(ApiClient.getClient())

    override fun onViewCreated(view: View) {
        // Without a shared SettingsManager, a new one reads the stored settings; with none stored,
        // the list ends up empty.
        val settings = (SettingsManager.instance ?: SettingsManager()).getSettingsResponse(requireContext())
        languages = settings?.languages.orEmpty().sortedWith(CustomerLanguageNameComparator<Any>())
        adapter = LanguageAdapter(this)
        // Created in onViewCreated, which runs before onStart, so onStart always finds it set.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setOnDismissListener(AdapterDismissListener(adapter))
        // Tapping the spinner reruns onStart, which rebuilds and shows the sheet again.
        binding.spinner.setOnClickListener { onStart() }
        binding.btnContinue.setOnClickListener(ActionClickListener(0, this))
    }

    /** Shows the languages in the sheet. */
    override fun onStart() {
        super.onStart()
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        list.addView(TextView(requireContext()).apply {
            text = "Close"
            setPadding(32, 24, 32, 24)
            setOnClickListener(GridClickListener(0, this@LanguageDialogFragment))
        })
        list.addView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified with the fragment because a bare adapter inside apply would name the
            // RecyclerView's own property.
            adapter = this@LanguageDialogFragment.adapter
        })
        bottomSheetDialog.setContentView(list)
        bottomSheetDialog.show()
    }

    companion object {
        const val requestCode = 0
    }
}
