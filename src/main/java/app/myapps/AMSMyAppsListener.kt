/*
 * Implemented by the screen that hosts the view; every callback returns nothing, so the view only
 * signals user actions.
 */
package app.myapps

/** What the My apps view reports. */
interface AMSMyAppsListener {
    fun onAppSelected(amsItem: AMSItem)
    fun onSearchTextChanged(text: String)
    fun onSearchCleared()
    fun onRefresh()
    fun setupListView()
    fun setupGridView()
    fun onLogoutClicked()
    fun openDefaultApp()
    fun openWebsite()
}
