/*
 * AdminPagingSource calls logout when the apps list answers HTTP 401.
 */
package app.callbacks

/** What the apps' paging source asks of its screen: to log out when the admin token is refused. */
interface MyAppsCallbacks {
    fun logout()
}
