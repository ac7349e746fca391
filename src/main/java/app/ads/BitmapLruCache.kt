package app.ads

import android.graphics.Bitmap
import android.util.LruCache

/** LRU-кэш Bitmap'ов по URL; размер считается в килобайтах. */
internal class BitmapLruCache(maxKb: Int) : LruCache<String, Bitmap>(maxKb) {
    /**
     * Counts in kilobytes to match maxKb. A bitmap under 1024 bytes counts as 0.
     */
    override fun sizeOf(key: String, bmp: Bitmap): Int = bmp.byteCount / 1024
}
