/*
 * Hosts one filter picker fragment in a bare FrameLayout activity, with one subclass per picker.
 */
package app.ui.handlers

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.affable.fleetableapp.R

/** Shows one picker of the filter, which gets the intent's extras as its arguments. */
abstract class FilterPickerActivity(private val picker: () -> Fragment) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is built in code with id R.id.container, the id that openFragment replaces
        // into.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // After recreation the fragment manager restores the picker itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = picker().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}

class CategoriesActivity : FilterPickerActivity(::CategoryFilterFragment)

class TagsActivity : FilterPickerActivity(::TagFilterFragment)
