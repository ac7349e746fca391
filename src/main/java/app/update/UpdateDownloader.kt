/*
 * Streams an update artifact over HTTP into a sibling `.part` file, hashing each chunk as it is
 * written, and reports each stage as UpdateProgress values on the caller's FlowCollector. Size and
 * hash are checked only after the response and streams are closed. A mismatch deletes the partial
 * file, and only a verified file replaces the target by rename. Each failure path emits one
 * Failure and returns.
 */
package app.update

import app.update.model.ErrorKind
import app.update.model.UpdateProgress
import app.update.model.UpdateInfo
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Загружает обновление во временный файл `.part`, проверяет размер и SHA-256
 * и только после успешной сверки переименовывает его в целевой файл.
 */
internal class UpdateDownloader(
    private val update: UpdateInfo,
    private val targetFile: File,
    private val config: UpdateConfig,
) {
    suspend fun download(collector: FlowCollector<UpdateProgress>) {
        val artifact = update.artifact
        // The first event is sent before any request, carrying the declared size even when that is
        // zero.
        collector.emit(UpdateProgress.Downloading(bytesRead = 0, totalBytes = artifact.size))

        val httpRequest = Request.Builder().url(artifact.url).build()
        // The digest gets exactly the bytes that are written, so the file never has to be read
        // back for hashing.
        val digest = MessageDigest.getInstance("SHA-256")

        try {
            targetFile.parentFile?.mkdirs()
            // The sibling `.part` name keeps an unfinished download off the target path.
            val partFile = File(targetFile.parentFile, targetFile.name + ".part")
            config.client.newCall(httpRequest).execute().use { response ->
                if (response.code !in 200..299) {
                    config.logger.log(
                        "FWNet",
                        "Обновление: HTTP ${response.code} на ${artifact.url}",
                    )
                    collector.emit(UpdateProgress.Failure(ErrorKind.NETWORK))
                    return
                }
                val body = response.body
                if (body == null) {
                    collector.emit(UpdateProgress.Failure(ErrorKind.NETWORK))
                    return
                }
                // A non-positive declared size falls back to Content-Length, which can be -1; then
                // `written == total` never matches and only the 256 KiB step triggers reports.
                val total = if (artifact.size > 0) artifact.size else body.contentLength()
                var written = 0L
                var lastReport = 0L
                partFile.outputStream().use { out ->
                    body.source().inputStream().use { input ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            // Checked per buffer so cancellation stops a long download between
                            // reads; the resulting CancellationException is not caught by the
                            // IOException handler.
                            currentCoroutineContext().ensureActive()
                            val read = input.read(buffer)
                            if (read <= 0) break
                            out.write(buffer, 0, read)
                            digest.update(buffer, 0, read)
                            written += read
                            // With full 64 KiB reads and a 600 KiB total, reports fire at 256, 512
                            // and 600 KiB.
                            if (written - lastReport >= 256 * 1024 || written == total) {
                                lastReport = written
                                collector.emit(
                                    UpdateProgress.Downloading(bytesRead = written, totalBytes = total),
                                )
                            }
                        }
                    }
                }
            }

            // Ответ уже закрыт: сверяем размер и хеш записанного файла
            val actualSize = partFile.length()
            // The digest becomes lower-case hex, two characters per byte, and the comparison
            // ignores case.
            val actualDigest = digest.digest().joinToString("") { "%02x".format(it) }
            // With no positive declared size, the hash is the only integrity check.
            if (artifact.size > 0 && actualSize != artifact.size) {
                config.logger.log(
                    "FWNet",
                    "Обновление: размер $actualSize вместо ${artifact.size}",
                )
                partFile.delete()
                collector.emit(UpdateProgress.Failure(ErrorKind.CORRUPTED))
                return
            }
            if (!actualDigest.equals(artifact.sha256, ignoreCase = true)) {
                config.logger.log("FWNet", "Обновление: контрольная сумма не совпала")
                partFile.delete()
                collector.emit(UpdateProgress.Failure(ErrorKind.CORRUPTED))
                return
            }

            // The old target is removed first because renameTo can fail when the destination
            // exists.
            targetFile.delete()
            if (!partFile.renameTo(targetFile)) {
                partFile.delete()
                collector.emit(UpdateProgress.Failure(ErrorKind.UNKNOWN))
                return
            }
            collector.emit(UpdateProgress.Ready(targetFile))
        } catch (e: IOException) {
            config.logger.warn("FWNet", "Обновление: загрузка не удалась", e)
            // The error kind depends on the message text: a message containing "space" maps to
            // NO_SPACE, and anything else maps to NETWORK.
            collector.emit(
                UpdateProgress.Failure(
                    if (e.message?.contains("space", ignoreCase = true) == true) {
                        ErrorKind.NO_SPACE
                    } else {
                        ErrorKind.NETWORK
                    },
                ),
            )
        }
    }
}
