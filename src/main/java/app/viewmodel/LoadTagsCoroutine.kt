/*
 * Sets the filter view model's chosen tags; the setter requires the main thread.
 */
package app.viewmodel

class LoadTagsCoroutine(private val viewModel: FilterViewModel,
                        private val tags: ArrayList<String>) {
    fun run() {
        viewModel.tags.value = tags
    }
}
