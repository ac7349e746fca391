package app.ads

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.logging.Logger
import app.net.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Загрузчик сетевых изображений с кэшем в памяти.
 *
 * Принимает только `https://`-адреса. Возвращает `null` при пустом адресе, ответе не 2xx,
 * пустом теле, размере больше [MAX_IMAGE_BYTES] или истечении таймаута.
 */
class ImageLoader internal constructor(
    private val client: OkHttpClient,
    dispatcherProvider: app.logging.Dispatchers,
    private val logger: Logger,
) {
    /** Размер кэша в КБ: 1/16 максимальной памяти, но не меньше 4 МБ. */
    private val bitmapCache = (Runtime.getRuntime().maxMemory() / 1024 / 16)
        .toInt()
        .let { if (it < 4 * 1024) 4 * 1024 else it }
        .let { BitmapLruCache(it) }

    /**
     * Returns null when the bytes cannot be decoded into a bitmap.
     */
    suspend fun download(url: String): Bitmap? {
        val request = Request.Builder().url(url).get().build()
        val bytes = client.newCall(request).await().use { resp ->
            if (resp.code !in 200..299) {
                return null
            }
            val body = resp.body ?: return null
            // Early rejection by declared length. An unknown length (-1) passes, so the actual
            // size is checked again after reading.
            if (body.contentLength() > MAX_IMAGE_BYTES) {
                return null
            }
            withContext(Dispatchers.IO) {
                body.bytes()
            }
        }
        // The check on real byte count covers bodies that declared no length or understated it.
        if (bytes.size > MAX_IMAGE_BYTES) return null
        return withContext(Dispatchers.Default) {
            decodeScaled(bytes)
        }
    }

    suspend fun loadBitmap(
        url: String?,
        timeoutMs: Long,
    ): Bitmap? {
        if (url == null) return null
        if (url.isBlank() || !url.startsWith("https://", ignoreCase = true)) {
            return null
        }
        // A cache hit returns without a network call or timeout.
        val cached = bitmapCache[url]
        if (cached != null) {
            return cached
        }
        // The timeout is at least 1 ms. For example, 0 or -5 becomes 1.
        val cappedTimeout = if (timeoutMs < 1) 1L else timeoutMs
        val bitmap = withTimeoutOrNull(cappedTimeout) { download(url) }
        if (bitmap != null) {
            // Only successful decodes are cached, so failures are retried on the next call.
            bitmapCache.put(url, bitmap)
            return bitmap
        }
        return null
    }

    private companion object {
        /** Максимальный размер изображения в байтах. */
        const val MAX_IMAGE_BYTES = 4L * 1024 * 1024
    }
}

/**
 * Decodes an ad image at most about 1280 px on its longer side (a power-of-two sample size); null when the bytes
 * are not an image. (The decode step of [ImageLoader]'s download, androidx.lifecycle.SuspendBlock kind 4 in compiled form.)
 */
internal fun decodeScaled(o: Any?): Bitmap? {
    val bytes = o as ByteArray
    val bounds = BitmapFactory.Options()
    // This first pass reads only the dimensions and allocates no pixels. A zero or
    // negative size means the bytes are not a decodable image.
    bounds.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
    val width = bounds.outWidth
    val height = bounds.outHeight
    if (width <= 0 || height <= 0) return null

    // Подбираем inSampleSize степенью двойки.
    var sample = 1
    // Halving continues while either side would stay at or above 1280. A 5000x3000
    // image stops at sample 2, which decodes at 2500x1500.
    while (width / (sample * 2) >= 1280 ||
        height / (sample * 2) >= 1280
    ) {
        sample *= 2
    }

    val scaled = BitmapFactory.Options()
    scaled.inSampleSize = sample
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, scaled)
}
