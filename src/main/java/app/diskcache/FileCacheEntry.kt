/*
 * Wraps an already-open buffered source as a cache entry. getSource returns that same source on
 * every call until close marks the entry closed and quietly closes it; after that, getSource
 * throws IllegalStateException. Both methods lock on the entry, so close and getSource never
 * interleave.
 */
package app.diskcache

import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import app.util.IoUtil

class FileCacheEntry(
        initialSource: BufferedSource?,
        file: File,
        override val metadata: Metadata?
) : CacheEntry() {
    private var initialSource: BufferedSource? = initialSource
    private var closed = false

    init {
        // The file is used only for this check; passing a non-directory throws
        // IllegalArgumentException at construction.
        require(file.isDirectory) { "cacheDirectory must be a directory." }
    }

    @Synchronized
    override fun close() {
        closed = true
        initialSource?.let { IoUtil.closeQuietly(it) }
    }

    @Synchronized
    override fun getSource(): BufferedSource {
        check(!closed) { "closed" }
        val source = initialSource
        if (source != null) {
            return source
        } else {
            // No file is kept for this entry, so opening one always fails with a NullPointerException.
            val path: Path? = null
            return FileSystem.SYSTEM.source(path!!).buffer()
        }
    }
}
