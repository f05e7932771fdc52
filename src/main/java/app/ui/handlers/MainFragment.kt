/*
 * Decides on every start where the app goes after the splash.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.prefs.PreferenceStore
import com.affable.fleetableapp.ui.activities.AuthActivity
import core.AppConstants

/** After the splash: getting started on a first start, else the home screen through HomeRedirectTask. */
class MainFragment : Fragment() {
    override fun onStart() {
        super.onStart()
        val context = requireContext()
        // It is a first start only when both the getting-started flag and the admin token are
        // unstored, reading "0"; either stored value skips AuthActivity.
        val firstStart = PreferenceStore.read(context, AppConstants.GETTING_STARTED_KEY) == "0" &&
            PreferenceStore.read(context, "admin_token") == "0"
        if (firstStart) {
            startActivity(Intent(context, AuthActivity::class.java))
            // Finishing the host activity keeps back from returning to it.
            requireActivity().finish()
        } else {
            // Posted to the main looper, so HomeRedirectTask runs after onStart returns rather
            // than inside it.
            Handler(Looper.getMainLooper()).post(HomeRedirectTask(this))
        }
    }

    companion object {
        const val requestCode = 0
    }
}
