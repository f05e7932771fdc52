/*
 * Wraps the drawable's own bytes array, not a copy, in a BytesResource; the input resource is
 * neither recycled nor changed here.
 */
package app.codec

import app.bytes.BytesResource
import app.drawable.AnimatedDrawable
import app.engine.DecodedResource
import app.options.DecodeOptions
import app.transcode.ResourceTranscoder

/** Gives an animated drawable's own encoded bytes. */
class AnimatedDrawableTranscoder : ResourceTranscoder<AnimatedDrawable, ByteArray> {
    override fun transcode(resource: DecodedResource<AnimatedDrawable>, options: DecodeOptions?): DecodedResource<ByteArray> =
        BytesResource(resource.get().bytes)
}
