package com.affable.fleetableapp.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.handlers.CategoryFragment
import app.ui.handlers.LanguageDialogFragment
import app.ui.handlers.PagesFragment
import app.ui.handlers.TagsFragment
import com.affable.fleetableapp.R

/** The home screen: the categories first; the options menu opens pages, tags and the language. */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val categories = CategoryFragment().apply { arguments = bundleOf("fromBottom" to true) }
            supportFragmentManager.beginTransaction().replace(R.id.container, categories).commit()
        }
    }

    /** This home screen has no navigation drawer. */
    fun isDrawerEnabled() = false

    /** Closes a screen that was opened over another, such as the sort or the filter. */
    fun dismissFragment(fragment: Fragment) {
        if (fragment.isAdded) supportFragmentManager.popBackStack()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MENU.forEach { menu.add(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val fragment = when (item.title) {
            MENU[0] -> PagesFragment()
            MENU[1] -> TagsFragment()
            MENU[2] -> LanguageDialogFragment()
            else -> return super.onOptionsItemSelected(item)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit()
        return true
    }

    private companion object {
        val MENU = listOf("Pages", "Tags", "Language")
    }
}
