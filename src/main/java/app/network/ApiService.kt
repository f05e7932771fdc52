/*
 * Retrofit endpoint declarations. Every call suspends and returns the raw Response, leaving the
 * status code and error body to the caller, such as ApiCall.execute or AdminPagingSource. The CMS
 * endpoints take their headers as one map, while the apps list takes a single Authorization value.
 */
package app.network

import com.affable.fleetableapp.network.response.AppsResponse
import com.affable.fleetableapp.network.response.Categories
import com.affable.fleetableapp.network.response.DeviceTokenResponse
import com.affable.fleetableapp.network.response.GetAllPagesResponseList
import com.affable.fleetableapp.network.response.InitApiResponse
import com.affable.fleetableapp.network.response.LogOutResponse
import com.affable.fleetableapp.network.response.Page
import com.affable.fleetableapp.network.response.Post
import com.affable.fleetableapp.network.response.Tags
import com.affable.fleetableapp.network.response.TokenResponse
import com.affable.fleetableapp.network.response.settingsResponse.SettingsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The CMS API (paths under api/ of AppConstants.BASE_URL) and the admin API (of adminBaseUrl). */
interface ApiService {
    /**
     * Paths have no leading slash, so they resolve under the base URL's own path; a leading slash
     * would resolve from the host root instead.
     */
    @GET("api/tokens")
    suspend fun getTokens(@HeaderMap headers: Map<String, String>): Response<TokenResponse>

    @GET("api/settings")
    suspend fun getSettings(@HeaderMap headers: Map<String, String>): Response<SettingsResponse>

    @GET("api/init")
    suspend fun getInitApi(@HeaderMap headers: Map<String, String>): Response<InitApiResponse>

    @GET("api/categories")
    suspend fun getAllCategories(@HeaderMap headers: Map<String, String>): Response<List<Categories>>

    @GET("api/pages")
    suspend fun getAllPages(@HeaderMap headers: Map<String, String>): Response<GetAllPagesResponseList>

    @GET("api/tags")
    suspend fun getAllTags(@HeaderMap headers: Map<String, String>): Response<List<Tags>>

    /**
     * Each map entry becomes one query parameter; PostListFragment sends categories, tags and
     * order this way.
     */
    @GET("api/posts")
    suspend fun getAllPostsQuery(
        @HeaderMap headers: Map<String, String>,
        @QueryMap fields: Map<String, String>
    ): Response<List<Post>>

    /**
     * The id is URL-encoded into its path segment.
     */
    @GET("api/pages/{id}")
    suspend fun getPages(@HeaderMap headers: Map<String, String>, @Path("id") pageId: String): Response<Page>

    @GET("api/posts/{id}")
    suspend fun getPost(@HeaderMap headers: Map<String, String>, @Path("id") postId: String): Response<Post>

    /**
     * Resolved against the admin base URL. The caller passes the full Authorization value, Bearer
     * prefix included, and a 1-based page number, as AdminPagingSource does.
     */
    @GET("apps")
    suspend fun getApps(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String
    ): Response<AppsResponse>

    /**
     * Sends only the device id, as a query parameter, with no auth headers.
     */
    @GET("device-token")
    suspend fun getDeviceToken(@Query("deviceid") deviceId: String): Response<DeviceTokenResponse>

    /**
     * A POST with no request body; the given headers are all it sends.
     */
    @POST("logout")
    suspend fun logout(@HeaderMap headers: Map<String, String>): Response<LogOutResponse>
}
