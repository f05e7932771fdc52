/*
 * A bare task outcome and two single-method callbacks; a task counts as successful whenever it has
 * no exception, even with a null result.
 */
package app.tasks

/** The outcome of a task: its result, or the exception that it failed with. */
class TaskResult(val result: Any?, val exception: Exception?) {
    val isSuccessful: Boolean
        get() = exception == null
}

fun interface ResultMapper {
    fun map(task: TaskResult): Any?
}

fun interface SuccessCallback {
    fun onSuccess(result: Any?)
}
