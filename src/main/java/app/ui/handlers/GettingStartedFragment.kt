/*
 * Shows the getting-started screen with two ways forward. Continue opens the sign-in flow through
 * LoginClickListener, and Skip writes a preference and moves on through CartListClickListener.
 * getViewBinding checks that eight child views exist but keeps only the continue button and the
 * skip text in the binding. The Continue handler is attached in onStart and the Skip handler in
 * onViewCreated, so both are set before the screen is resumed.
 */
package app.ui.handlers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.databinding.GettingStartedBinding
import app.network.ApiClient
import app.prefs.PreferenceStore
import app.splash.SplashRepository
import app.viewmodel.AppViewModel
import com.affable.fleetableapp.R

class GettingStartedFragment : BaseFragment<GettingStartedBinding, AppViewModel, SplashRepository>() {

    /**
     * Each lookup sets id first, so a failure at any depth reports that view's resource name. The
     * guidelines, icon, progress bar and two description texts must exist even though the binding
     * does not keep them.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): GettingStartedBinding {
        val view = inflater.inflate(R.layout.fragment_getting_started, container, false)
        var id = R.id.btn_continue
        val btnContinue = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnContinue != null) {
            id = R.id.center_guide
            if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                id = R.id.img_app_icons
                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                    id = R.id.progress_bar
                    if (ViewBindings.findChildViewById<ProgressBar>(view, id) != null) {
                        id = R.id.top_guide
                        if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                            id = R.id.txtSkip
                            val txtSkip = ViewBindings.findChildViewById<TextView>(view, id)
                            if (txtSkip != null) {
                                id = R.id.txt_websites_to_apps
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    id = R.id.website_to_app_desc
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        return GettingStartedBinding(view as ConstraintLayout, btnContinue, txtSkip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getFragmentRepository(): SplashRepository {
        val repository = ApiClient.getClient()
        return SplashRepository(repository)
    }

    override fun initView() {

    }

    @SuppressLint("HardwareIds")
    override fun onStart() {
        super.onStart()

        // Set again on every start. setOnClickListener replaces the previous listener, so repeated
        // starts still leave a single handler.
        binding.btnContinue.setOnClickListener {
           navigateToLogin()

        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.txtSkip.setOnClickListener {
            PreferenceStore.saveString(requireContext(),"false","is_logged_in")
            navigateToCartList()

        }
    }

    /** The sign-in page in a custom tab, with LoginService waiting for its admin token. */
    fun navigateToLogin() = LoginClickListener(0, this).onClick(binding.btnContinue)

    /** Marks getting started as seen and goes on to the app. */
    fun navigateToCartList() = CartListClickListener(0, this).onClick(binding.txtSkip)
}
