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
    private suspend fun download(url: String): Bitmap? {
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
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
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
