package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.network.ApiCall
import app.prefs.PreferenceStore
import app.splash.AllPostsQueryFetch
import app.splash.SplashRepository
import app.splash.TokensFetch
import app.ui.handlers.WebViewResponse
import com.affable.fleetableapp.network.response.Categories
import com.affable.fleetableapp.network.response.GetAllPagesResponseList
import com.affable.fleetableapp.network.response.InitApiResponse
import com.affable.fleetableapp.network.response.Page
import com.affable.fleetableapp.network.response.Post
import com.affable.fleetableapp.network.response.Tags
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse
import core.ApiResult
import core.AppConstants
import kotlinx.coroutines.launch

/** Runs the CMS API's fetches; each result lands in its LiveData on the main thread. */
class AppViewModel(val repository: SplashRepository, private val context: Context) : ViewModel() {
    val tokenLiveData = MutableLiveData<String>()
    val raiseErrorLiveData = MutableLiveData<WebViewResponse>()
    val settingsLiveData = MutableLiveData<ApiResult<SettingsResponse>>()
    val initApiLiveData = MutableLiveData<ApiResult<InitApiResponse>>()
    val categoriesLiveData = MutableLiveData<ApiResult<List<Categories>>>()
    val pagesLiveData = MutableLiveData<ApiResult<GetAllPagesResponseList>>()
    val tagsLiveData = MutableLiveData<ApiResult<List<Tags>>>()
    val postsLiveData = MutableLiveData<ApiResult<List<Post>>>()
    val pagesDetailsLiveData = MutableLiveData<ApiResult<Page>>()
    val postDetailsLiveData = MutableLiveData<ApiResult<Post>>()

    /**
     * Gets a master token with AppConstants' client id and secret, stores it and hands it on in
     * tokenLiveData; a refusal hands on "UnAuthorized", and no answer at all raiseErrorLiveData.
     */
    fun authenticateCredentials() {
        viewModelScope.launch {
            when (val result = ApiCall.execute(TokensFetch(repository)::invoke)) {
                is ApiResult.Success -> {
                    val token = result.data.master_token.orEmpty()
                    AppConstants.MASTER_TOKEN = token
                    PreferenceStore.saveString(context, token, "masterToken")
                    tokenLiveData.value = token
                }
                is ApiResult.Failure -> if (result.code == null) {
                    raiseErrorLiveData.value = WebViewResponse(result.errorBody?.message.orEmpty())
                } else {
                    tokenLiveData.value = "UnAuthorized"
                }
            }
        }
    }

    /** Drops the stored master token and authenticates again. */
    fun handleInvalidToken() {
        PreferenceStore.remove(context, "masterToken")
        AppConstants.MASTER_TOKEN = "0"
        authenticateCredentials()
    }

    fun getSettings(token: String) = viewModelScope.launch { GetSettingsCoroutine(this@AppViewModel, token).run() }

    fun getCategories(token: String) = viewModelScope.launch { GetAllCategoriesCoroutine(this@AppViewModel, token).run() }

    fun getAllPages(token: String) = viewModelScope.launch { GetAllPagesCoroutine(this@AppViewModel, token).run() }

    fun getAllTags(token: String) = viewModelScope.launch { GetAllTagsCoroutine(this@AppViewModel, token).run() }

    fun getPagesDetails(token: String, pageId: String) =
        viewModelScope.launch { GetPagesDetailsCoroutine(this@AppViewModel, token, pageId).run() }

    fun getPostDetails(token: String, postId: String) =
        viewModelScope.launch { GetPostDetailsCoroutine(this@AppViewModel, token, postId).run() }

    fun getPosts(token: String, fields: Map<String, String>) = viewModelScope.launch {
        postsLiveData.value = ApiCall.execute(AllPostsQueryFetch(repository, token, fields)::invoke)
    }

    companion object {
        fun factory(repository: SplashRepository, context: Context) =
            viewModelFactory { initializer { AppViewModel(repository, context.applicationContext) } }
    }
}
