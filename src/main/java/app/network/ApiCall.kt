/*
 * Wraps a Retrofit fetch so callers branch on ApiResult instead of catching network errors.
 */
package app.network

import com.affable.fleetableapp.network.response.ErrorBody
import com.google.gson.Gson
import core.ApiResult
import java.io.IOException
import retrofit2.Response

object ApiCall {
    /**
     * Runs the fetch. A 2xx answer with a body is Success; any other answer is Failure with its
     * code and error body; no answer at all is Failure with a null code and the error's message.
     */
    suspend fun <T> execute(fetch: suspend () -> Response<T>): ApiResult<T> = try {
        val response = fetch()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            ApiResult.Success(body)
        } else {
            // A missing or non-JSON error body gives a null error but keeps the code. A 2xx with
            // no body, such as 204, also ends up here.
            val error = runCatching { Gson().fromJson(response.errorBody()?.string(), ErrorBody::class.java) }
            ApiResult.Failure(response.code(), error.getOrNull())
        }
    } catch (e: IOException) {
        // Only IOException becomes a Failure; any other exception thrown by fetch reaches the
        // caller.
        ApiResult.Failure(null, ErrorBody(e.message ?: e.toString()))
    }
}
