package core

import com.affable.fleetableapp.network.response.ErrorBody

/** The outcome of an API call: its body, or the HTTP code (null when no answer came) with the error body. */
sealed class ApiResult<out T> {
    class Success<out T>(@JvmField val data: T) : ApiResult<T>()
    class Failure(@JvmField val code: Int?, @JvmField val errorBody: ErrorBody?) : ApiResult<Nothing>()
}
