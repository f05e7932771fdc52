/*
 * BitmapResource hands its bitmap to a pool on recycle, while BytesResource does nothing.
 */
package app.engine

/** A decoded value that can be handed back once it is no longer used. */
interface DecodedResource<T> {
    fun get(): T
    fun recycle()
}
