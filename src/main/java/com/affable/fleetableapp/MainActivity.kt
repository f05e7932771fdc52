package com.affable.fleetableapp

import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.prefs.PreferenceStore
import app.ui.handlers.SplashFragment
import core.AppConstants
import java.util.Locale

/** The launcher: shows the splash in the saved language. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConstants.udid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val language = PreferenceStore.read(this, "langLocal")
        if (language != "0" && language.isNotEmpty()) applyLanguage(language)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SplashFragment()).commit()
        }
    }

    /** Makes the language, such as "en", the one that the app's resources and formats use. */
    fun applyLanguage(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
