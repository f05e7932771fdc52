/*
 * Encodes a decoded Bitmap resource as bytes: the bitmap is compressed as JPEG at quality 100 into
 * an in-memory stream, the source resource is recycled, and the stream's bytes are wrapped in a
 * BytesResource.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.bytes.BytesResource;
import app.engine.DecodedResource;
import app.options.DecodeOptions;

public final class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToBytesTranscoder() {
        Bitmap.CompressFormat bitmapCompressFormat = Bitmap.CompressFormat.JPEG;
        this.format = bitmapCompressFormat;
        this.quality = 100;
    }

    @Override
    public final DecodedResource<byte[]> transcode(DecodedResource<Bitmap> toTranscode, DecodeOptions options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // Recycling comes after compress, once every byte is in the stream, which the bitmap no
        // longer backs.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
