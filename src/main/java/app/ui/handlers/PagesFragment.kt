/*
 * Shows all pages in the shared page-list layout. onViewCreated sets up the list and spinner,
 * observes pagesLiveData through MessagingResultHandler, and starts the fetch with the stored
 * master token. showPages and showError are the entry points that fill the list or report a
 * failure.
 */
package app.ui.handlers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PagesBinding
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.splash.SplashRepository
import com.affable.fleetableapp.databinding.FragmentPostCategoryBinding
import com.affable.fleetableapp.network.response.GetAllPagesResponseList
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.custompages.PageListListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The titles of all pages; MessagingResultHandler receives the fetch. */
class PagesFragment : BaseFragment<PagesBinding, SplashRepository>(), PageListListener {
    @JvmField
    var pages: GetAllPagesResponseList? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        PagesBinding(FragmentPostCategoryBinding.inflate(inflater, parent, false))

    override fun createPresenter() = SplashRepository(ApiClient.getClient())

    override fun onViewCreated(view: View) {
        binding.pageList.setTitleHeading("Pages")
        binding.pageList.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.pageList.setPageListener(this)
        binding.progressBar.visibility = View.VISIBLE
        // Tied to the view's lifecycle, so results stop arriving once the view is destroyed.
        appViewModel.pagesLiveData.observe(viewLifecycleOwner, MessagingResultHandler(this))
        // A missing token reads as "0" and is sent as it is.
        appViewModel.getAllPages(PreferenceStore.read(requireContext(), "masterToken"))
    }

    fun showPages(pages: GetAllPagesResponseList?) {
        // A null response gives an empty list; only each page's id and title are carried over.
        val items = pages.orEmpty().map { page -> AMSPageListValue().apply { id = page.id; title = page.title } }
        binding.pageList.setPageList(items.toMutableList())
    }

    fun showError() = binding.pageList.t()

    /**
     * BACK goes back, and any other button is ignored.
     */
    override fun onLeftButtonClicked(buton: AMSTitleBar.LeftButton) = handleLeftButton(buton, this)

    companion object {
        const val requestCode = 0
    }
}
