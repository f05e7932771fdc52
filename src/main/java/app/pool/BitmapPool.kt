/*
 * A FIFO pool in which bytes is the total allocation held in the deque; both methods synchronize
 * on the pool, so the two stay in step.
 */
package app.pool

import android.graphics.Bitmap

/** Keeps mutable bitmaps handed back, up to maxBytes in all, to reuse them for the same size and config. */
class BitmapPool(private val maxBytes: Long) {
    private val bitmaps = ArrayDeque<Bitmap>()
    private var bytes = 0L

    @Synchronized
    fun put(bitmap: Bitmap) {
        // Bitmaps that cannot be reused, or that alone exceed the limit, are recycled instead of
        // kept.
        if (bitmap.isRecycled || !bitmap.isMutable || bitmap.allocationByteCount > maxBytes) {
            bitmap.recycle()
            return
        }
        bitmaps.addLast(bitmap)
        bytes += bitmap.allocationByteCount
        // Evicts oldest first until within the limit: with 10 MB max and 8 MB held, adding 4 MB
        // evicts from the front until 10 MB or less remain.
        while (bytes > maxBytes) {
            val oldest = bitmaps.removeFirst()
            bytes -= oldest.allocationByteCount
            oldest.recycle()
        }
    }

    /** A cleared pooled bitmap of that size and config, else a new one. */
    @Synchronized
    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // The oldest exact match of width, height and config wins.
        val match = bitmaps.firstOrNull { it.width == width && it.height == height && it.config == config }
            ?: return Bitmap.createBitmap(width, height, config)
        bitmaps.remove(match)
        bytes -= match.allocationByteCount
        // Cleared so that no earlier image shows through.
        match.eraseColor(0)
        return match
    }
}
