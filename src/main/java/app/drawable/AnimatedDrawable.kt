/*
 * Alpha and the color filter go to the one Paint used for drawing, and no decoding happens before
 * the first draw.
 */
package app.drawable

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A drawable that keeps its encoded bytes (an animated image) and draws their first frame. */
class AnimatedDrawable(val bytes: ByteArray) : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * lazy decodes once and caches the result; bytes that BitmapFactory cannot decode give null,
     * and draw then paints nothing.
     */
    private val firstFrame: Bitmap? by lazy { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }

    override fun draw(canvas: Canvas) {
        // A null source rectangle takes the whole frame, scaled to fill the bounds.
        firstFrame?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
