/*
 * A Paging 3 source keyed by 1-based page number; the query is fixed for the life of the instance.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.callbacks.MyAppsCallbacks
import app.myapps.AMSItem
import app.network.ApiService
import core.AppConstants

/** The admin's apps whose names hold the query, PAGE_SIZE at a time; a refused admin token logs out. */
class AdminPagingSource(
    private val api: ApiService,
    private val query: String,
    private val repository: MyAppsCallbacks
) : PagingSource<Int, AMSItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSItem> = try {
        // A null key marks the first load, which starts at page 1.
        val page = params.key ?: 1
        val response = api.getApps("Bearer ${AppConstants.adminToken}", page, PAGE_SIZE, query)
        val body = response.body()
        // Checked before the body, so a 401 both requests logout and lets the load end in error.
        if (response.code() == 401) repository.logout()
        // With no body the load fails. Otherwise prevKey is null on page 1 to stop prepending, and
        // nextKey is next_page, which ends the list when null; page 3 gives prevKey 2.
        if (body == null) LoadResult.Error(IllegalStateException("HTTP ${response.code()}"))
        else LoadResult.Page(body.data, if (page == 1) null else page - 1, body.next_page)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    /**
     * A refresh always restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSItem>): Int? = null

    private companion object {
        const val PAGE_SIZE = 20
    }
}
