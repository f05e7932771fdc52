package app.ui.handlers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.TagsBinding
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.splash.SplashRepository
import app.tags.TagItem
import com.affable.fleetableapp.databinding.FragmentPostCategoryBinding
import com.affable.fleetableapp.network.response.Tags
import com.appmysite.baselibrary.custompages.PageListListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** All tags by name; TagsResultHandler receives the fetch. */
class TagsFragment : BaseFragment<TagsBinding, SplashRepository>(), PageListListener {
    @JvmField
    var tagsById = HashMap<String, Tags>()
    @JvmField
    var tagItems = ArrayList<TagItem>()
    @JvmField
    var tagItemsById = HashMap<String, TagItem>()
    @JvmField
    var sortedTagItems = ArrayList<TagItem>()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        TagsBinding(FragmentPostCategoryBinding.inflate(inflater, parent, false))

    override fun createPresenter() = SplashRepository(ApiClient.getClient())

    override fun onViewCreated(view: View) {
        binding.tagsList.setTitleHeading("Tags")
        binding.tagsList.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.tagsList.setPageListener(this)
        binding.progressBar.visibility = View.VISIBLE
        appViewModel.tagsLiveData.observe(viewLifecycleOwner, TagsResultHandler(this))
        appViewModel.getAllTags(PreferenceStore.read(requireContext(), "masterToken"))
    }

    override fun onLeftButtonClicked(buton: AMSTitleBar.LeftButton) = handleLeftButton(buton, this)

    companion object {
        const val requestCode = 0
    }
}
