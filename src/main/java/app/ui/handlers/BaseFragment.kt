/*
 * Base for the container's screens. onCreate builds an AppViewModel from createPresenter and the
 * context, and onCreateView inflates the binding. The one-argument onViewCreated then runs once
 * both exist, so subclasses do their wiring there. openFragment and handleLeftButton cover
 * navigation inside the container.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.splash.SplashRepository
import app.viewmodel.AppViewModel
import com.affable.fleetableapp.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** A screen of the app's container with a view binding and an AppViewModel over its presenter. */
abstract class BaseFragment<B : ViewBinding, P : SplashRepository> : Fragment() {
    lateinit var binding: B
    lateinit var appViewModel: AppViewModel

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): B
    abstract fun createPresenter(): P
    /**
     * Overloads rather than overrides the framework callback; the two-argument override below
     * calls it after super.
     */
    open fun onViewCreated(view: View) {}
    open fun onResumeFragment() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppViewModel.factory(createPresenter(), requireContext())
        // The factory is used only while this fragment has no AppViewModel yet, so after a
        // configuration change the kept model stays and the new presenter goes unused.
        appViewModel = ViewModelProvider(this, factory)[AppViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    override fun onResume() {
        super.onResume()
        onResumeFragment()
    }

    /** Shows the fragment in place of this one; back returns here. */
    fun openFragment(fragment: Fragment) {
        // The manager must hold a view with id R.id.container, as FilterPickerActivity builds one;
        // a null back-stack name makes back pop just this replace.
        parentFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
    }

    /** The title bar's left button: BACK goes back. */
    fun handleLeftButton(button: AMSTitleBar.LeftButton?, fragment: Fragment) {
        // Any other button, or null, does nothing.
        if (button == AMSTitleBar.LeftButton.BACK) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
