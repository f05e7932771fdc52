package app.diskcache

import java.io.Closeable
import okio.BufferedSource

/**
 * Entry read from the disk cache; close it to release any open source.
 */
abstract class CacheEntry : Closeable {

    /**
     * Any metadata provided with this entry. Null if it doesn't exist.
     */
    abstract val metadata: Metadata?

    abstract fun getSource(): BufferedSource

    abstract class Metadata
}
