package com.affable.fleetableapp.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.GettingStartedFragment
import app.ui.handlers.MyAppsFragment
import com.affable.fleetableapp.R

/** Getting started, and My apps once the sign-in service has the admin token (SHOW_MY_APPS). */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) show(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        show(intent)
    }

    private fun show(intent: Intent) {
        val fragment = if (intent.getBooleanExtra(SHOW_MY_APPS, false)) MyAppsFragment() else GettingStartedFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    companion object {
        const val SHOW_MY_APPS = "showMyApps"
    }
}
