/*
 * Cache-entry metadata that carries a single integer version.
 */
package app.diskcache

class IndexedMetadata(
        val version: Int
) : CacheEntry.Metadata()
