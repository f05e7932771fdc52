/*
 * Shows a tree of categories one level at a time. The top-level instance gets a token from shared
 * preferences or the view model and fetches the categories. It sorts each category into a
 * per-level map, links each one to its parent one level up, and shows level 0. Tapping an arrow
 * stores that item's children in the SettingsManager singleton and opens a new instance flagged
 * fromCategory, which shows that list without any network call. Tapping a category opens
 * PostListFragment for that id.
 */
package app.ui.handlers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.common.SettingsManager
import app.network.ApiClient
import app.network.ApiService
import app.splash.SplashRepository
import app.viewmodel.AppViewModel
import com.affable.fleetableapp.databinding.FragmentPostCategoryBinding
import com.affable.fleetableapp.network.response.Categories
import com.affable.fleetableapp.ui.activities.HomeActivity
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.custompages.DataResponse
import com.appmysite.baselibrary.custompages.PageListListener
import com.appmysite.baselibrary.model.PositionItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import core.ApiResult
import java.util.ArrayList
import java.util.HashMap

/**
 * Lists categories. The top level is fetched with the master token. Opening a child level creates
 * a new instance of this fragment, which reads its list from SettingsManager.instance.pages.
 * It keeps that list, so that its view shows the same level again when Back re-creates it.
 */
class CategoryFragment : BaseFragment<FragmentPostCategoryBinding, SplashRepository>(), PageListListener {
    /**
     * Token passed to fetchCategories; read from the preference key masterToken (default "0") or
     * posted by tokenLiveData, and set only on the top-level instance.
     */
    private var masterToken: String? = null
    private var pageList: List<AMSPageListValue>? = null
    private var categoriesById = HashMap<String, Categories>()
    /**
     * Every category kept by addCategoryAtLevel, of any level, in arrival order; the shown top
     * level is filtered out of it.
     */
    private var rootItems = ArrayList<AMSPageListValue>()
    private var tagItems = ArrayList<AMSPageListValue>()
    /**
     * Maps a level number to a map from category id to its item; replaced on every successful
     * result.
     */
    private var itemsByLevel = HashMap<Int, HashMap<String, AMSPageListValue>>()

    /**
     * Shows the progress bar and fetches again with the token last stored in masterToken.
     */
    override fun onRetry() {
        binding.progressBar.setVisibility(View.VISIBLE)
        fetchCategories(masterToken!!)
    }

    override fun onLeftButtonClicked(buton: AMSTitleBar.LeftButton) = handleLeftButton(buton, this)
    override fun onImageSelected(imagess: List<String>?, position: Int, imageView: ImageView?) {}
    override fun onSearchTextChanged(str: String) {}
    override fun onDataLoaded(dataResponse: DataResponse<*>) {}

    override fun onItemPositionChanged(positionItem: PositionItem) {}
    /**
     * Only an item with a non-empty children list opens a deeper level; any other item does
     * nothing. The children must be stored in SettingsManager before the new fragment's view is
     * created, because that is where it reads them.
     */
    override fun onArrowClicked(item: AMSPageListValue) {
        Log.e("CustomApp", "Arrow click")
        val children = item.children
        if (children != null && children.isNotEmpty()) {
            if (SettingsManager.instance == null) {
                SettingsManager.instance = SettingsManager()
            }
            SettingsManager.instance!!.pages = item.children!!
            val categoryFragment = CategoryFragment()
            val args = Bundle()
            args.putBoolean("fromCategory", true)
            args.putString("categoryTitle", item.title)
            categoryFragment.arguments = args
            openFragment(categoryFragment)
            return
        }
    }

    /**
     * The title starts as Category and is replaced by a postTitle argument. A fromCategory
     * instance only shows the stored child list under categoryTitle; every other instance takes
     * the fetch path further down.
     */
    override fun onViewCreated(view: View) {
        val intent = arguments
        var isFromCategory = false
        var categoryTitle: String?
        binding.custAllPagesView.setPageListener(this)
        try {
            binding.custAllPagesView.setTitleHeading("Category")
            if (intent != null && intent.containsKey("postTitle")) {
                val postTitle = intent.getString("postTitle")
                if (postTitle != null) binding.custAllPagesView.setTitleHeading(postTitle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val bundle = intent
            if (bundle != null && bundle.containsKey("fromCategory")) {
                isFromCategory = bundle.getBoolean("fromCategory")
                categoryTitle = bundle.getString("categoryTitle")
                if (isFromCategory) {
                    if (SettingsManager.instance == null) SettingsManager.instance = SettingsManager()
                    pageList = pageList ?: SettingsManager.instance!!.pages!!
                    binding.custAllPagesView.setPageList(pageList as MutableList<AMSPageListValue>)
                    binding.custAllPagesView.setPageListener(this)
                    binding.custAllPagesView.setTitleHeading(categoryTitle!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!isFromCategory) {
            // The default "0" and an empty string both mean there is no token yet, so no fetch
            // starts here; tokenLiveData below may supply one later.
            masterToken = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).getString("masterToken", "0").toString()
            masterToken?.let {
                if (it.isNotEmpty() && "0" != it) {
                    binding.progressBar.visibility = View.VISIBLE
                    fetchCategories(it)
                }
            }
            try {
                // The left button is set only when fromBottom is true: MENU if the HomeActivity
                // drawer is enabled, otherwise NONE.
                if (intent!!.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isDrawerEnabled()) {
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each category goes to its level's map, children are linked to their parents, and the
            // top level is shown.
            appViewModel.categoriesLiveData.observe(viewLifecycleOwner) { result ->
                binding.progressBar.visibility = View.GONE
                if (result is ApiResult.Success) {
                    val gson = Gson()
                    // Serializes result.data back to JSON so that Gson rebuilds it as
                    // Collection<Categories>, whatever type it arrived as.
                    val categories: Collection<Categories> = gson.fromJson(gson.toJson(result.data), CategoriesListType().type)
                    // Both collections are replaced so that a repeated result does not add to the
                    // previous tree.
                    itemsByLevel = HashMap()
                    rootItems = ArrayList()
                    for (category in categories) addCategoryAtLevel(category, DEFAULT_LEVEL)
                    linkChildCategories()
                    val topLevel = itemsByLevel[DEFAULT_LEVEL].orEmpty()
                    // Only the exact object stored in the level-0 map passes, so deeper items and
                    // earlier duplicates drop out while arrival order is kept. Example: A(id 1,
                    // level 0), B(id 2, level 1), C(id 1, level 0) leave {1: C} at level 0, so
                    // only C is shown.
                    binding.custAllPagesView.setPageList(rootItems.filter { topLevel[it.id] === it }.toMutableList())
                } else {
                    binding.custAllPagesView.t()
                }
            }
            // Fetches whenever a token is posted; the progress bar is shown only for a non-empty
            // token.
            appViewModel.tokenLiveData.observe(viewLifecycleOwner) { masterTokenData: String? ->
                masterToken = masterTokenData
                if (!masterToken.isNullOrEmpty()) binding.progressBar.visibility = View.VISIBLE
                fetchCategories(masterToken!!)
            }
        }
    }

    // Loads the categories only when Wi-Fi or cellular transport is available
    fun fetchCategories(masterToken: String) {
        // Only the active network is checked; a network with neither transport, such as Ethernet
        // alone, is treated as offline.
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = manager.activeNetwork
        var isConnected = false
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isConnected = true
            }
        }
        if (isConnected) appViewModel.getCategories(
            masterToken
        )
        else {
            // When offline, the no-internet view is shown and the progress bar hidden; onRetry
            // runs this check again.
            binding.custAllPagesView.showNoInternetView()
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Opens PostListFragment with a one-element categoryId list holding this item's id, which must
     * not be null, and the item's title as postTitle.
     */
    override fun onCategoryClicked(item: AMSPageListValue) {
        val ids = item.id
        val post = ArrayList<String>()
        post.add(ids!!)
        val postCategoryFragment = PostListFragment()
        val args = Bundle()
        args.putStringArrayList("categoryId", post)
        args.putString("postTitle", item.title)
        postCategoryFragment.arguments = args
        openFragment(postCategoryFragment)
    }


    override fun onPostSelected(
        postName: String,
        postId: String,
        isImages: Boolean
    ) {
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentPostCategoryBinding {
        return FragmentPostCategoryBinding.inflate(inflater, parent, false)
    }

    override fun createPresenter() = SplashRepository(ApiClient.getClient() as ApiService)

    // Adds the category to the map of its own level, trying the next level while its level is
    // higher. A missing or lower level is taken as the level tried.
    fun addCategoryAtLevel(category: Categories, level: Int) {
        // Example: a category with level "2" recurses from 0 to 1 to 2 and lands in
        // itemsByLevel[2]. A level that is not a number makes toInt throw, and the outer catch
        // then skips the category entirely.
        try {
            val pageListValue = AMSPageListValue()
            val catLevel = category.level
            if (catLevel != null && catLevel.toInt() > level) {
                addCategoryAtLevel(category, level + 1)
                return
            }
            pageListValue.title = category.name
            pageListValue.id = category.id
            pageListValue.parentId = category.parent
            // The item is added before its id is checked. With a null id it stays here but is in
            // no level map, so it is never shown or linked.
            rootItems.add(pageListValue)
            var levelMap: HashMap<String, AMSPageListValue> = HashMap()
            try {
                if (itemsByLevel.containsKey(level)) {
                    levelMap = itemsByLevel[level]!!
                }
                // A second category with the same id at the same level replaces the first.
                levelMap[category.id!!] = pageListValue
            } catch (e: Exception) {
                e.printStackTrace()
            }
            itemsByLevel[level] = levelMap
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    // Attaches each item to its parent one level up, from the deepest level to the top
    fun linkChildCategories() {
        // Expects the levels to be exactly 0 to size-1; if one of them is absent, its !! throws
        // and the catch ends linking. A child is linked only when its parentId is in the level
        // directly above. For example, a level-1 item with parentId 5 goes under the level-0 item
        // with id 5. Other items stay unlinked and, not being level 0, are never shown.
        try {
            var i = itemsByLevel.size - 1
            var level: Int
            while (true) {
                level = i - 1
                if (i <= 0) {
                    return
                }
                val items =
                    itemsByLevel[i]
                val parents =
                    itemsByLevel[level]!!
                // Children are appended in HashMap iteration order, not in the order the
                // categories arrived.
                for ((_, child) in items!!) {
                    val parentID = child.parentId
                    if (parents.containsKey(parentID)) {
                        val parent = parents[parentID]
                        // The first child creates the list; each later child is appended through a
                        // fresh copy.
                        if (parent?.children == null) {
                            parent!!.children = mutableListOf(child)
                            parents[parentID!!] = parent
                        } else if (parent.children!!.isNotEmpty()) {
                            val temp = ArrayList<AMSPageListValue>()
                            temp.addAll(parent.children!!)
                            temp.add(child)
                            parent.children = temp
                            parents[parentID!!] = parent
                        }
                    }
                }
                i = level
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResumeFragment() {}
    
    companion object {
        /**
         * Level the recursion starts from, and the level shown as the top list.
         */
        private const val DEFAULT_LEVEL = 0
    }
}
