/*
 * Base for screens that pair a view binding with an AppViewModel. onCreate builds the AppViewModel
 * from the subclass's repository and the context. onCreateView then inflates the binding and calls
 * initView, so initView can use both binding and viewModel. onResume forwards to onFragmentResumed
 * for per-screen work.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.splash.SplashRepository
import app.viewmodel.AppViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** A screen with a view binding and its own AppViewModel over the fragment's repository. */
abstract class BaseFragment<B : ViewBinding, VM : ViewModel, R : SplashRepository> : Fragment() {
    lateinit var binding: B
    lateinit var viewModel: VM

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun getFragmentRepository(): R
    abstract fun initView()
    open fun onFragmentResumed() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppViewModel.factory(getFragmentRepository(), requireContext())
        // The provider always creates an AppViewModel, so VM must be AppViewModel or a supertype;
        // the generic cast itself is not checked at run time.
        viewModel = ViewModelProvider(this, factory)[AppViewModel::class.java] as VM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        // initView runs before the root is returned, after onCreate has already set viewModel.
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        onFragmentResumed()
    }

    /** Goes back: pops the fragment, or closes its activity when nothing is under it. */
    fun closeFragment(button: AMSTitleBar.LeftButton?, fragment: Fragment) {
        // Going through the dispatcher lets enabled back callbacks of the activity or its
        // fragments handle the press before the default back.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun stopActivity() {
        requireActivity().finish()
    }
}
