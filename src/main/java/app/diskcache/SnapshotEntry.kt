package app.diskcache

import java.io.Closeable
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import app.util.IoUtil

/**
 * Cache entry that opens its file lazily.
 *
 * @property path The path to the file on disk.
 * @property fileSystem The filesystem to read the file from.
 * @property key The key of the entry.
 * @property resource An optional resource to close when closing this cache entry.
 */
class SnapshotEntry(
        private val path: Path,
        private val fileSystem: FileSystem,
        private val key: String,
        private val resource: Closeable?
) : CacheEntry() {
    /**
     * Opened on the first getSource call and then reused, so every call before close returns this
     * same stream.
     */
    private var cachedSource: BufferedSource? = null
    private var closed = false

    override val metadata: Metadata? = null

    @Synchronized
    override fun close() {
        // Set before anything is closed so that any later getSource call fails its check.
        closed = true
        cachedSource?.let { IoUtil.closeQuietly(it) }

        resource?.let { IoUtil.closeQuietly(resource) }
    }

    @Synchronized
    override fun getSource(): BufferedSource {
        check(!closed) { "closed" }
        cachedSource?.let {
            return it
        }
        return fileSystem.source(path).buffer().also {
            cachedSource = it
        }
    }
}
