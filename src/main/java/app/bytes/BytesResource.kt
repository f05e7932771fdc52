/*
 * Wraps a byte array as a DecodedResource whose get returns that same array.
 */
package app.bytes

import app.engine.DecodedResource

class BytesResource(private val bytes: ByteArray) : DecodedResource<ByteArray> {
    override fun get() = bytes

    /** A byte array holds nothing to hand back; the garbage collector frees it. */
    override fun recycle() {}
}
