package app.util

import java.io.Closeable

object IoUtil {
    /** Closes the resource, ignoring a checked exception from close; runtime errors still surface. */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (ignored: Exception) {
        }
    }
}
