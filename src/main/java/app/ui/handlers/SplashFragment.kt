/*
 * Runs the splash step: it resolves client credentials and the stored master token, then starts
 * authentication, a settings load or the init API. Observers of the AppViewModel LiveData take
 * over from there. An error from those requests stops the activity and posts a failed
 * WebViewResponse on EventBus. checkForceUpdate picks the exit, either offering a Play Store
 * update when settings require one or replacing the screen with MainFragment. onStart separately
 * offers an available update, and an update flow that does not return OK leads back into
 * checkForceUpdate.
 */
package app.ui.handlers

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.common.SettingsManager
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.databinding.SplashBinding
import app.splash.SplashRepository
import app.utils.logEvent
import app.utils.logger
import app.viewmodel.AppViewModel
import app.viewmodel.GetInitApiCoroutine
import com.affable.fleetableapp.R
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch
import core.AppConstants
import org.greenrobot.eventbus.EventBus

class SplashFragment : BaseFragment<SplashBinding, AppViewModel, SplashRepository>() {
    /**
     * Gates the update checks in onStart and checkForceUpdate.
     */
    private val checkUpdates = true
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. Any result other than RESULT_OK, such as a cancelled update, goes
     * through checkForceUpdate, which may offer the update again or move to MainFragment.
     */
    val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) checkForceUpdate()
        }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): SplashBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
            ?: throw NullPointerException("rootView")
        return SplashBinding(view as ConstraintLayout)
    }

    override fun getFragmentRepository(): SplashRepository {
        val repository = ApiClient.getClient()
        return SplashRepository(repository)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing key yields "0", which selects the built-in default. For example, no stored
        // client_id gives AppConstants.defaultClientId, while a stored value is used as is.
        val clientId =  requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE).getString("client_id","0")
        val clientSecret =  requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE).getString("client_secret","0")
        AppConstants.clientId = if (clientId == "0") AppConstants.defaultClientId else clientId.orEmpty()
        AppConstants.clientSecret = if (clientSecret == "0") AppConstants.defaultClientSecret else clientSecret.orEmpty()
        val masterToken = PreferenceStore.read(requireContext(), "masterToken")
        AppConstants.MASTER_TOKEN = masterToken
        if (SettingsManager.instance == null) {
            SettingsManager.instance = SettingsManager()
        }
        val settingsManager = SettingsManager.instance!!
        // Drops any settings object held from before, ahead of the requests below.
        settingsManager.settingsData = null
        //call for auth api
        if(masterToken.isNotEmpty() && masterToken != "0") {
            // With a token, cached settingsData (neither empty nor "0") goes straight to the init
            // API; without cached settings, the settings are fetched first. Without a token,
            // credentials are authenticated and tokenObserver continues the flow.
            if(PreferenceStore.read(requireContext(), "settingsData")!="0" && PreferenceStore.read(requireContext(), "settingsData").isNotEmpty()){
                viewModel.viewModelScope.launch { GetInitApiCoroutine(viewModel, masterToken).run() }
            }else{
                viewModel.getSettings(masterToken)
            }
        }else{
            viewModel.authenticateCredentials()
        }



        val raiseErrorObserver = Observer<WebViewResponse> {
            stopActivity()
            EventBus.getDefault().post(WebViewResponse(it.message,failed = true))

        }
        viewModel.raiseErrorLiveData.observe(viewLifecycleOwner, raiseErrorObserver)



        // Both outcomes request settings with AppConstants.MASTER_TOKEN as it stands when the
        // token arrives, not the local masterToken. "UnAuthorized" only skips the success log.
        val tokenObserver = Observer<String> {
            when(it){
                "UnAuthorized" ->{
                    viewModel.getSettings(AppConstants.MASTER_TOKEN)

                }
                else ->{
                    logger("Token Created Successfully")
                    viewModel.getSettings(AppConstants.MASTER_TOKEN)
                }
            }

        }
        viewModel.tokenLiveData.observe(viewLifecycleOwner, tokenObserver)
        // Registered after the requests above have started. LiveData hands a new observer its
        // latest value, so a result that arrived first is still delivered.
        viewModel.initApiLiveData.observe(viewLifecycleOwner, InitCheckObserver(0, this))
        viewModel.settingsLiveData.observe(viewLifecycleOwner, SettingsLoadObserver(this))

    }

    override fun onStart() {
        super.onStart()
        if(checkUpdates){
            // Each start asks Play Core for update info and, when updateAvailability() returns 2,
            // starts the flow through updateLauncher. A failure to start the flow is printed and
            // ignored.
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())!!
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == 2) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateLauncher, AppUpdateOptions.defaultOptions(1))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    override fun initView() {
    }


    override fun onFragmentResumed() {
        SentryLogcatAdapter.d("CustomApp", "Inside Splash Fragment")
        logEvent(AppConstants.screenEvent)

    }
    /** The name of the app language whose code starts with the stored default language, or "". */
    fun getDefaultLanguageName(): String {
        val defaultLanguage = PreferenceStore.read(requireContext(), "defaultLang")
        val languages = SettingsManager.instance?.getSettingsResponse(requireContext())?.languages.orEmpty()
        // The code is cut at the first "-" or "_", so a stored "en" matches a language coded
        // "en-US" or "en_GB". No settings or no match gives "".
        return languages.firstOrNull { it.code?.split("-", "_")?.first() == defaultLanguage }?.name.orEmpty()
    }

    fun navigateToMain(){
        // Guarded by isAdded because this is reached from asynchronous update callbacks, and
        // requireActivity throws once the fragment is detached. The replacement is added to the
        // back stack.
        if (isAdded) {
            requireActivity().supportFragmentManager.commit {
                replace(R.id.container, MainFragment())
                addToBackStack(null)
            }
        }
    }

    fun checkForceUpdate(){
        if (checkUpdates) {
            if (SettingsManager.instance == null) {
                SettingsManager.instance = SettingsManager()
            }
            val settingsResponse: SettingsResponse? = SettingsManager.instance!!.getSettingsResponse(requireContext())
            // Only a settings value of exactly 1 starts the Play Store check. Missing settings or
            // any other value go straight to MainFragment.
            if (settingsResponse?.general1?.force_app_to_update_latest_version == 1) {
                try {
                    //PLAY STORE
                    val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
                    SentryLogcatAdapter.d("CustomApp", "Checking for updates")
                    // UpdateCheckCallback offers an available update, else moves on to MainFragment.
                    appUpdateInfoTask?.addOnSuccessListener(UpdateCheckCallback(appUpdateManager, this))
                    appUpdateInfoTask?.addOnFailureListener(UpdateErrorCallback(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                navigateToMain()
            }
        }else{
            navigateToMain()
        }

    }

}
