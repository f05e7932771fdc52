package app.network

import core.AppConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** The API at the given base URL, by default the CMS API's setting as it is now. */
    @JvmStatic
    fun getClient(baseUrl: String = AppConstants.BASE_URL): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
