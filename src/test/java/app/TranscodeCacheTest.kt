/*
 * Checks, under Robolectric, transcoders that turn decoded images into bytes and disk-cache
 * entries that hand out okio sources. The image cases share one pool and a 6×4 bitmap whose
 * expected JPEG is encoded before the transcoder runs. assertTranscoded then compares the bytes,
 * decodes them back and asks the pool for that same bitmap. The cache cases check when a source
 * opens, that close shuts everything, and that getSource fails afterwards.
 */
package app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.bitmap.BitmapResource
import app.codec.AnimatedDrawableTranscoder
import app.diskcache.FileCacheEntry
import app.diskcache.SnapshotEntry
import app.drawable.AnimatedDrawable
import app.engine.DecodedResource
import app.options.DecodeOptions
import app.pool.BitmapPool
import app.transcode.BitmapToBytesTranscoder
import app.transcode.DrawableToBytesTranscoder
import java.io.ByteArrayOutputStream
import java.io.Closeable
import okio.Buffer
import okio.FileSystem
import okio.Source
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TranscodeCacheTest {
    private val pool = BitmapPool(1 shl 20)
    private val opts = DecodeOptions()

    /**
     * Red with one blue pixel at (1, 1), so the image is not a single flat colour.
     */
    private fun bitmap() = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.RED); setPixel(1, 1, Color.BLUE)
    }

    /**
     * Quality 100; a transcoder passes only if its bytes equal these exactly.
     */
    private fun jpeg(b: Bitmap) = ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()

    /** The bytes decode to the bitmap's size, and the bitmap went back to the pool. */
    private fun assertTranscoded(bytes: ByteArray, bitmap: Bitmap, expected: ByteArray) {
        assertArrayEquals(expected, bytes)
        val back = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(listOf(6, 4), listOf(back.width, back.height))
        // This is assertSame, not a size check: the pool must give back the transcoded bitmap
        // itself, so a newly made one fails.
        assertSame(bitmap, pool.get(6, 4, Bitmap.Config.ARGB_8888))
    }

    @Test
    fun bitmapBecomesJpegAndIsRecycled() {
        val bitmap = bitmap()
        // Encoded before transcoding, while the test still holds the bitmap rather than the pool.
        val expected = jpeg(bitmap)
        val out = BitmapToBytesTranscoder().transcode(BitmapResource.obtain(bitmap, pool)!!, opts)
        assertTranscoded(out.get(), bitmap, expected)
    }

    @Test
    fun drawablePicksEncoderByClass() {
        var recycled = false
        // Its recycle only sets the flag, so the test can see whether the drawable transcoder
        // released the resource.
        fun res(d: Drawable) = object : DecodedResource<Drawable> {
            override fun get() = d
            override fun recycle() { recycled = true }
        }
        val t = DrawableToBytesTranscoder(pool, BitmapToBytesTranscoder(), AnimatedDrawableTranscoder())
        val bitmap = bitmap()
        val expected = jpeg(bitmap)
        val drawable = BitmapDrawable(RuntimeEnvironment.getApplication().resources, bitmap)
        assertTranscoded(t.transcode(res(drawable), opts).get(), bitmap, expected)
        // The bitmap went back to the pool, yet the drawable's own resource was left unrecycled.
        assertFalse(recycled)

        val gif = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61)
        assertArrayEquals(gif, t.transcode(res(AnimatedDrawable(gif)), opts).get())
        // A drawable of neither class gives null, not an exception.
        assertNull(t.transcode(res(ColorDrawable(Color.RED)), opts))
    }

    @Test
    fun snapshotEntryOpensLazilyAndClosesAll() {
        val file = RuntimeEnvironment.getApplication().cacheDir.resolve("entry")
        var resourceClosed = false
        val entry = SnapshotEntry(file.toOkioPath(), FileSystem.SYSTEM, "key", Closeable { resourceClosed = true })
        file.writeText("cached") // written after construction: the file is opened on first use
        val source = entry.getSource()
        // A second call returns the same source instead of opening the file again.
        assertSame(source, entry.getSource())
        assertEquals("cac", source.readUtf8(3))
        entry.close()
        assertTrue(resourceClosed)
        assertFalse(source.isOpen)
        // Once closed, the entry will not open a new source.
        assertThrows(IllegalStateException::class.java) { entry.getSource() }
    }

    @Test
    fun fileCacheEntryNeedsDirectoryAndSource() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val notDir = dir.resolve("f").apply { writeText("x") }
        // The second argument must be a directory; a plain file is refused at construction even
        // with a null source.
        assertThrows(IllegalArgumentException::class.java) { FileCacheEntry(null, notDir, null) }

        val initial = (Buffer().writeUtf8("data") as Source).buffer()
        val entry = FileCacheEntry(initial, dir, null)
        assertSame(initial, entry.getSource())
        entry.close()
        assertFalse(initial.isOpen)
        assertThrows(IllegalStateException::class.java) { entry.getSource() }

        // A null initial source passes construction and fails only when the source is asked for.
        assertThrows(NullPointerException::class.java) { FileCacheEntry(null, dir, null).getSource() }
    }
}
