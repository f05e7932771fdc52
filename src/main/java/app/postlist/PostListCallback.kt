/*
 * PostListFragment implements it: refresh fetches the posts again, while sort and filter open
 * their screens.
 */
package app.postlist

/** What the post list asks of its screen. */
interface PostListCallback {
    fun onRefresh()
    fun onSortClicked()
    fun onFilterClicked()
}
