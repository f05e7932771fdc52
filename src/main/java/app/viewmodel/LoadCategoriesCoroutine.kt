/*
 * Sets the filter view model's chosen categories; the setter requires the main thread.
 */
package app.viewmodel

class LoadCategoriesCoroutine(private val viewModel: FilterViewModel,
                              private val categories: ArrayList<String>) {
    fun run() {
        viewModel.categories.value = categories
    }
}
