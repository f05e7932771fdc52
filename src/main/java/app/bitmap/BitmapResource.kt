/*
 * Adapts a Bitmap to DecodedResource: recycle hands it to the pool, which keeps it for reuse or
 * recycles it. obtain turns a null bitmap into a null resource.
 */
package app.bitmap

import android.graphics.Bitmap
import app.engine.DecodedResource
import app.pool.BitmapPool

/** A bitmap that goes back to its pool when recycled. */
class BitmapResource private constructor(private val bitmap: Bitmap, private val pool: BitmapPool) :
    DecodedResource<Bitmap> {
    override fun get() = bitmap

    override fun recycle() = pool.put(bitmap)

    companion object {
        @JvmStatic
        fun obtain(bitmap: Bitmap?, pool: BitmapPool): BitmapResource? = bitmap?.let { BitmapResource(it, pool) }
    }
}
