/*
 * Builds ApiService instances that decode JSON with Gson over one shared OkHttpClient.
 */
package app.network

import core.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** One HTTP client, with its connections and threads, for every service built here. */
    private val http = OkHttpClient()

    /** The API at the given base URL, by default the CMS API's setting as it is now. */
    @JvmStatic
    fun getClient(baseUrl: String = AppConstants.BASE_URL): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(http)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
