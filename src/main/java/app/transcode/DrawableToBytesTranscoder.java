/*
 * Turns a decoded Drawable into bytes according to its runtime type. A BitmapDrawable's bitmap is
 * wrapped in a BitmapResource tied to the pool and passed to the bitmap transcoder. An
 * AnimatedDrawable resource goes as it is to the animated-drawable transcoder, and any other
 * drawable yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.bitmap.BitmapResource;
import app.codec.AnimatedDrawableTranscoder;
import app.drawable.AnimatedDrawable;
import app.engine.DecodedResource;
import app.options.DecodeOptions;
import app.pool.BitmapPool;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<AnimatedDrawable, byte[]> drawableTranscoder;

    public DrawableToBytesTranscoder(BitmapPool bitmapPool, BitmapToBytesTranscoder bitmapTranscoder, AnimatedDrawableTranscoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public final DecodedResource<byte[]> transcode(DecodedResource<Drawable> toTranscode, DecodeOptions options) {
        Drawable dr = toTranscode.get();
        // Stays null when the drawable matches neither branch, so callers can get null back.
        DecodedResource<byte[]> toBytes = null;
        if (dr instanceof BitmapDrawable) {
            // With the BitmapToBytesTranscoder the constructor takes, this new wrapper is what
            // gets recycled, not toTranscode.
            BitmapResource bitmapRes = BitmapResource.obtain(((BitmapDrawable) dr).getBitmap(), bitmapPool);
            toBytes = bitmapTranscoder.transcode(bitmapRes, options);
        } else if (dr instanceof AnimatedDrawable) {
            // The double cast reuses the same resource object under the narrower type, which the
            // instanceof check above has just allowed.
            toBytes = drawableTranscoder.transcode((DecodedResource<AnimatedDrawable>) (DecodedResource) toTranscode, options);
        }
        return toBytes;
    }
}
