/*
 * Writes PDF bytes to a temp file, keeps a PdfRenderer open on it, and renders page 0 in one of
 * two ways: a sub-rectangle shrunk by a sample size, or the whole page stretched to a given size.
 * The constructor measures page 0. If opening or measuring throws, size is null and the decoders
 * return null. Rendering and recycle lock the instance because PdfRenderer allows only one open
 * page at a time. Output bitmaps come from the optional BitmapPool when it has a match. After
 * recycle, both decoders return null.
 */
package app.decoder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.util.cache.BitmapPool
import java.io.File

/**
 * Renders parts of the first page of a PDF (the picture's line art) at a sample size.
 */
class RegionDecoder(data: ByteArray) {
    /**
     * deleteOnExit only covers a process that ends without calling recycle, which deletes the file
     * itself.
     */
    private val file: File = File.createTempFile("region", ".pdf").apply {
        writeBytes(data)
        deleteOnExit()
    }
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    private var bitmapPool: BitmapPool? = null

    /**
     * Page size in points, or null when the PDF cannot be opened.
     */
    val size: Point?

    init {
        size = try {
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            descriptor = fd
            val pdf = PdfRenderer(fd)
            renderer = pdf
            // use closes the page right after its size is read, since a page left open would make
            // later openPage calls fail.
            pdf.openPage(0).use { Point(it.width, it.height) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    val isAvailable: Boolean
        get() = renderer != null

    fun setBitmapPool(pool: BitmapPool?) {
        bitmapPool = pool
    }

    @Synchronized
    fun decodeRegion(rect: RectF, sampleSize: Int): Bitmap? {
        val pdf = renderer ?: return null
        // With rect 1000x600 and sample 4, this gives a 250x150 bitmap. Fractions truncate, and
        // results below 1 are raised to 1, so createBitmap never receives a zero size.
        val sample = sampleSize.coerceAtLeast(1)
        val width = (rect.width() / sample).toInt().coerceAtLeast(1)
        val height = (rect.height() / sample).toInt().coerceAtLeast(1)
        val bitmap = bitmapPool?.get(width, height, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // render draws over the pixels already in the bitmap, so it is cleared first to keep no
        // leftover content.
        bitmap.eraseColor(Color.TRANSPARENT)
        // The matrix translates first, so the rect's top-left corner maps to the bitmap origin,
        // then it scales. At sample 4, the page point (left+400, top+200) lands at pixel (100,
        // 50).
        val matrix = Matrix().apply {
            postTranslate(-rect.left, -rect.top)
            postScale(1f / sample, 1f / sample)
        }
        return try {
            pdf.openPage(0).use {
                it.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The whole page at width x height.
     */
    fun decodeBitmap(width: Int, height: Int): Bitmap? {
        // size is fixed in init, so it is read before taking the lock; the lock only guards the
        // renderer and the drawing.
        val page = size ?: return null
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        synchronized(this) {
            val pdf = renderer ?: return null
            val bitmap = bitmapPool?.get(w, h, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.TRANSPARENT)
            val matrix = Matrix().apply {
                // Each axis scales on its own: a 612x792 page into 306x396 gives 0.5 on both. A
                // target with another aspect ratio distorts the page.
                postScale(w.toFloat() / page.x, h.toFloat() / page.y)
            }
            return try {
                pdf.openPage(0).use {
                    it.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    @Synchronized
    fun recycle() {
        renderer?.close()
        // Clearing renderer makes isAvailable false and makes later decode calls return null.
        renderer = null
        descriptor?.close()
        descriptor = null
        file.delete()
    }
}
