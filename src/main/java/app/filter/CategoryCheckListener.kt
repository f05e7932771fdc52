/*
 * Only onCategoryChecked must be implemented, since the reset and search callbacks default to
 * doing nothing. CategoryItem carries a checked entry's id and name.
 */
package app.filter

/** Receives the checks of a filter list; the other callbacks are for screens that search or reset it. */
interface CategoryCheckListener {
    fun onCategoryChecked(item: CategoryItem, isChecked: Boolean)
    fun onFilterReset() {}
    fun onSearchTextChanged(text: String?) {}
}

class CategoryItem {
    var id: String? = null
    var name: String? = null
}
