package app.log

import app.sanitize.LogSanitizer
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class FileLogger(
	private val files: LogFiles,
	private val processName: String,
) : LogWriter {
	private val clock: () -> Long = System::currentTimeMillis

	private val errorSink: (String) -> Unit = { }

	private val async = true
	private val queue = ArrayBlockingQueue<String>(QUEUE_CAPACITY)
	private val writerStarted = AtomicBoolean(false)
	private val droppedCount = AtomicInteger(0)
	private val errorReported = AtomicBoolean(false)

	private val timestampFormat: DateTimeFormatter =
		DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
			.withZone(ZoneId.systemDefault())

	private var lockFile: RandomAccessFile? = null

	override fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable?) {
		// Only ERROR records reach the file; every other level returns before any formatting cost
		// is paid.
		if (level != LogLevel.ERROR) return
		val line = formatRecord(level, tag, message, throwable)
		if (!async) {
			appendLine(line)
			return
		}
		// offer never blocks the caller: when 2000 lines are already queued the new line is
		// dropped and only counted.
		if (queue.offer(line)) {
			// compareAndSet lets exactly one caller start the writer, even when several threads
			// log at once.
			if (writerStarted.compareAndSet(false, true)) {
				// Фоновый поток разбирает очередь и пишет записи в файл.
				val t = Thread({
					while (true) {
						appendLine(queue.take())
					}
				}, WRITER_THREAD_NAME)
				// Daemon so the endless take loop never keeps the JVM alive; lines still queued at
				// exit are lost.
				t.isDaemon = true
				t.priority = Thread.MIN_PRIORITY
				t.start()
			}
		} else {
			droppedCount.incrementAndGet()
		}
	}

	private fun appendLine(line: String) {
		try {
			// The monitor serialises threads in this process; the FileLock below serialises
			// processes sharing files.lock.
			synchronized(LOCK) {
				val dir = files.dir
				if (!dir.isDirectory && !dir.mkdirs()) return

				// Переиспользуем открытый RandomAccessFile (и его канал); пересоздаём только если канал закрыт.
				val channel = (lockFile?.channel?.takeIf { it.isOpen } ?: run {
					runCatching { RandomAccessFile(files.lock, "rw") }.getOrNull()?.let { file ->
						lockFile = file
						file.channel
					}
				}) ?: return

				// Неблокирующее взятие лока (tryLock): ретраим до 500 мс, иначе пропускаем запись.
				val deadline = System.nanoTime() + LOCK_ACQUIRE_TIMEOUT_NANOS
				var fileLock: FileLock? = null
				// Retries tryLock every 5 ms for up to 500 ms, then the line is skipped rather
				// than blocking the writer.
				while (System.nanoTime() < deadline) {
					fileLock = runCatching { channel.tryLock() }.getOrNull()
					if (fileLock != null) break
					// Прерывание во время паузы: восстанавливаем флаг и выходим из ожидания.
					try {
						Thread.sleep(5)
					} catch (t: Throwable) {
						// Restores the interrupt flag that sleep cleared so the caller can still
						// see it.
						Thread.currentThread().interrupt()
						break
					}
				}
				val acquired = fileLock
				if (acquired == null) {
					// Таймаут лока: не пишем, но однократно сообщаем о сбое.
					if (errorReported.compareAndSet(false, true)) {
						errorSink("замок журнала занят дольше ${LOCK_ACQUIRE_TIMEOUT_NANOS / 1_000_000} мс")
					}
					return
				}
				try {
					// Rotation happens before the write, so current may grow past 512 KiB by one
					// line; if rename fails current is deleted instead.
					if (files.current.length() >= MAX_FILE_BYTES) {
						files.old.delete()
						if (!files.current.renameTo(files.old)) files.current.delete()
					}
					FileOutputStream(files.current, true).use { out ->
						out.write(line.toByteArray(Charsets.UTF_8))
						out.write(NEWLINE_BYTES)
					}
				} finally {
					// Released in finally so a failed write never leaves other processes locked
					// out.
					acquired.release()
				}
			}
		} catch (t: Throwable) {
			// Сбой записи не роняет приложение, но сообщается.
			reportError(t)
		}
	}

	private fun reportError(t: Throwable) {
		val detail = t.javaClass.simpleName + ": " + t.message
		if (errorReported.compareAndSet(false, true)) {
			errorSink(detail)
		}
	}

	fun formatRecord(
		level: LogLevel,
		tag: String?,
		message: String,
		throwable: Throwable?,
	): String {
		val fullMessage = if (throwable != null) {
			message + " | " + compactThrowable(throwable)
		} else {
			message
		}
		val ts = timestampFormat.format(Instant.ofEpochMilli(clock()))
		// The message is cut to 8192 chars before sanitising and to 2000 after, so each record
		// stays one bounded line.
		val safe = LogSanitizer.sanitize(fullMessage.take(MAX_MESSAGE_LEN))
			.replace('\n', ' ')          // одна запись = одна строка
			.replace('\r', ' ')
		val safer = if (safe.length > 2_000) {
			safe.take(2_000) + "…"
		} else {
			safe
		}
		// A null tag is printed as the text "null".
		return "$ts  ${level.marker}  $tag  $processName  $safer"
	}

	/** Тип, первые шесть фреймов и первая причина одной строкой. */
	private fun compactThrowable(t: Throwable): String {
		val sb = StringBuilder()
		sb.append(t.javaClass.name)
		t.message?.takeIf { it.isNotBlank() }?.let { sb.append(": ").append(it) }
		// At most six frames and only the first cause, without its frames, keep the record short.
		val frames = t.stackTrace.take(6)
		for (frame in frames) sb.append(" ← ").append(frame)
		t.cause?.let { c ->
			sb.append(" ⇐ causedBy ").append(c.javaClass.name)
			c.message?.takeIf { it.isNotBlank() }?.let { sb.append(": ").append(it) }
		}
		return sb.toString()
	}

	companion object {
		private val LOCK = Any()

		private val NEWLINE_BYTES = "\n".toByteArray(Charsets.UTF_8)

		/** Защита от раздувания строки записи. */
		private const val MAX_MESSAGE_LEN = 8_192

		/** Размер файла журнала, при котором он переносится в старый. */
		private const val MAX_FILE_BYTES = 524_288L

		/** Ёмкость очереди записей; при переполнении новая запись отбрасывается и учитывается в счётчике. */
		private const val QUEUE_CAPACITY = 2_000

		/** Таймаут взятия межпроцессного FileLock: всё, что не пишется за это время, пропускается. */
		private const val LOCK_ACQUIRE_TIMEOUT_NANOS = 500L * 1_000_000L

		/** Имя фонового потока записи в журнал. */
		private const val WRITER_THREAD_NAME = "ow-log-writer"

	}
}
