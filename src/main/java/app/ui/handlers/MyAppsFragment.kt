/*
 * Shows a list of apps in an AMSMyAppsView and handles its callbacks: choosing an app, opening the
 * default app, searching, logging out and opening a web page. onViewCreated first restores the
 * admin token from shared preferences. It then builds a Retrofit ApiService with basic OkHttp
 * logging and gets an AdminViewModel through AdminViewModelFactory, passing itself to the
 * ViewModel as its repository. Paged data flows from viewModel.pagingFlow into the view's list or
 * grid adapter, and search text is written to viewModel.query. Logout goes through
 * viewModel.logout, whose logoutLiveData is observed here; logged then clears the stored token and
 * restarts MainActivity as a new task.
 */
package app.ui.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.AdminViewModelFactory
import app.callbacks.MyAppsCallbacks
import app.myapps.AMSItem
import app.myapps.AMSMyAppsListener
import app.network.ApiService
import app.util.AppLogger
import app.viewmodel.AdminViewModel
import com.affable.fleetableapp.MainActivity
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.google.gson.Gson
import core.AppConstants
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class MyAppsFragment : Fragment(), AMSMyAppsListener,MyAppsCallbacks {

    /**
     * Opens a fixed address in a Custom Tab by starting the tab's intent through ContextCompat
     * with a null options bundle.
     */
    override fun openWebsite() {
        val context = requireContext()
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.data = Uri.parse("https://portal.builder.example/")
        ContextCompat.startActivity(context, customTabsIntent.intent, null)
    }

    /**
     * Clears the in-memory token and the admin_token preference, resets the stored credentials to
     * "0", the value this class elsewhere treats as unset, and relaunches MainActivity.
     */
    fun logged() {
        Log.d("Custom", "Inside logout success")
        AppConstants.adminToken = ""
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .remove("admin_token").apply()
        // context is null once the fragment is detached, so saveCredentials is skipped then,
        // whereas the requireContext calls around it would throw in that case.
        val currentContext = context
        if (currentContext != null) {
            AppLogger.saveCredentials(currentContext, "0", "0")
        }
        val loggedIntent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task before
        // MainActivity starts, so Back cannot return to this screen; finish then ends the host
        // activity as well.
        loggedIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(loggedIntent)
        requireActivity().finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Both are assigned in onViewCreated; a callback that reads them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AdminViewModel
    lateinit var amsApp: AMSMyAppsView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_apps, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The token is reloaded only when it is empty or "0"; a missing preference also yields
        // "0", so the token stays "0" when nothing was saved.
        if (AppConstants.adminToken == "" || AppConstants.adminToken == "0")
            AppConstants.adminToken =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("admin_token", "0").toString()
        amsApp = view.requireViewById(R.id.ams_my_app)
        amsApp.setListener(this)

        // A new OkHttp client and Retrofit instance are built each time the view is created; BASIC
        // level logs only the request and response lines.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        val gson = Gson()
        val retrofit = Retrofit.Builder()
            .baseUrl(AppConstants.adminBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

        val apiService = retrofit.create(ApiService::class.java)
        val viewModelFactory = AdminViewModelFactory(apiService)
        // The ViewModel is scoped to the fragment and survives view recreation, so the factory,
        // and with it this ApiService, is used only on first creation; the repository field is set
        // to this fragment again on every call.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AdminViewModel::class.java)
        viewModel.repository = this
        setupListView()
        // Observing with viewLifecycleOwner removes the observer in onDestroyView, so a rebuilt
        // view does not add a duplicate.
        viewModel.logoutLiveData.observe(viewLifecycleOwner, CursorResultHandler(this))
    }

    override fun setupListView() {
        // Collection runs in the view's lifecycleScope and stops when the view is destroyed. Each call
        // starts another collector on pagingFlow.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collect {
                amsApp.mainListAdapter.submitData(it)
            }
        }
    }

    /**
     * Feeds the grid adapter from the same pagingFlow that setupListView sends to the list
     * adapter.
     */
    override fun setupGridView() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collect {
                amsApp.mainGridAdapter.submitData(it)
            }
        }
    }

    override fun onSearchTextChanged(text: String) {
        // The query is updated even when the keyboard cannot be hidden; hiding happens only while
        // both the view and the activity exist.
        viewModel.query = text
        val currentView = view
        if (currentView != null) {
            val currentActivity = activity
            if (currentActivity != null) {
                val imm =
                    currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
    }

    override fun onSearchCleared() {
        val currentView = view
        if (currentView != null) {
            val currentActivity = activity
            if (currentActivity != null) {
                val imm =
                    currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }
        // Here the keyboard is hidden before the query is reset, the reverse of the order in
        // onSearchTextChanged.
        viewModel.query = ""
    }

    override fun onRefresh() {
    }

   override fun logout() {
        logged()
    }


    override fun onAppSelected(amsItem: AMSItem) {
        // The !! assertions throw NullPointerException when the item lacks a clientId or
        // clientSecret, before anything is saved.
        val clientId = amsItem.clientId!!
        val clientSecret = amsItem.clientSecret!!
        AppLogger.saveCredentials(requireContext(), clientId, clientSecret)
        // No clearing flags are set, so MainActivity opens on top of this screen, unlike in
        // logged.
        requireActivity().startActivity(Intent(context, MainActivity::class.java))
    }

    override fun onLogoutClicked() {
        viewModel.logout()
    }

    override fun openDefaultApp() {
        // Fall back to the default client credentials when none are stored
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_id", "0").toString() == "0" &&
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_secret", "0").toString() == "0"
        ) {
            // Defaults are written only when both keys read "0" or are absent; if only one of them
            // is set, the stored values are kept.
            val clientId = AppConstants.defaultClientId
            val clientSecret = AppConstants.defaultClientSecret
            AppLogger.saveCredentials(requireContext(), clientId, clientSecret)
        }
        // MainActivity starts in every case, after any default credentials have been saved.
        startActivity(Intent(context, MainActivity::class.java))
    }

}
