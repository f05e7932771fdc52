/*
 * Count and rows are read from fragment.languages on every call, since the adapter keeps no list
 * of its own; a tap writes itemPos on the fragment and then hands the language to
 * LanguageSelectedHandler.
 */
package adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.LanguageDialogFragment
import app.ui.handlers.LanguageSelectedHandler

/** The picker's languages by name, the chosen one in bold; a tap goes to LanguageSelectedHandler. */
class LanguageAdapter(private val fragment: LanguageDialogFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun getItemCount() = fragment.languages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val language = fragment.languages[position]
        val view = holder.itemView as TextView
        view.text = language.name
        // Compared by identity, so only the very object held in languageData is bold, not an equal
        // copy of it.
        view.setTypeface(null, if (language === fragment.languageData) Typeface.BOLD else Typeface.NORMAL)
        view.setOnClickListener {
            fragment.itemPos = position
            LanguageSelectedHandler(fragment).invoke(language)
        }
    }
}
