package app.ads

import app.failure.AdPlacement
import app.failure.ApiResult
import app.failure.ApiSuccess
import app.failure.DeviceRegistrar
import app.failure.ErrResult
import app.zennoza.vpn.data.api.AdNextResponse
import app.logging.Clock
import app.logging.Logger
import kotlinx.coroutines.CompletableDeferred
import app.language.LanguageManager

/**
 * Предзагрузчик ответа ad/next для размещения [AdPlacement.PRECONNECT].
 *
 * [prefetch] делает запрос и кладёт ответ в слот в памяти; [takePrefetched] забирает его,
 * если ответ не старше часа и получен для текущего языка.
 * [invalidate] сбрасывает слот, и ответ запроса, начатого до сброса, уже не кэшируется.
 */
@Suppress("UNCHECKED_CAST")
class AdNextPrefetcher(
    registrar: DeviceRegistrar,
    private val clock: Clock,
    private val logger: Logger,
    private val languageProvider: LanguageManager,
) {
    private val fetcher = FetchSuspendLambda(registrar, 0)
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private val maxAgeMs = 60 * 60 * 1_000L

    // Защищает все поля состояния ниже.
    private val lock = Any()

    private var prefetched: Prefetched? = null
    private var inFlight: CompletableDeferred<AdNextResponse?>? = null
    private var currentLang: String = ""
    /**
     * Incremented by invalidate; a fetch caches its result only if this value is unchanged since
     * it began.
     */
    private var generation = 0L

    /** Сбрасывает слот и ссылку на текущий запрос; ответ уже начатого запроса не попадёт в кэш. */
    fun invalidate() {
        synchronized(lock) {
            prefetched = null
            inFlight = null
            generation++
        }
    }

    /** `true`, если для текущего языка уже идёт запрос или в слоте есть свежий ответ. */
    fun isPrefetchReady(): Boolean {
        val lang = languageProvider.current()
        synchronized(lock) {
            val task = inFlight
            // A running request counts only if it was started for the current language.
            if (task != null && task.isActive && currentLang == lang) return true
            return prefetched?.let { isFresh(it, lang) } ?: false
        }
    }

    suspend fun prefetch(): AdNextResponse? {
        val lang = languageProvider.current()
        // Вызов с тем же языком, пока идёт запрос, ждёт его результата.
        val deferred = CompletableDeferred<AdNextResponse?>()
        var snapshotGen = 0L
        val existing = synchronized(lock) {
            val task = inFlight
            // Joins the running request for the same language instead of issuing a second one.
            if (task != null && task.isActive && currentLang == lang) {
                task
            } else {
                inFlight = deferred
                currentLang = lang
                // Remembered so that an invalidate during the fetch blocks caching its result.
                snapshotGen = generation
                null
            }
        }
        existing?.let { return it.await() }
        var result: AdNextResponse? = null
        try {
            result = fetchAd(AdPlacement.PRECONNECT)
            // Checked after the fetch because the language may have changed while the request ran.
            val langStillMatches = languageProvider.current() == lang
            if (result != null) {
                synchronized(lock) {
                    if (langStillMatches && generation == snapshotGen) {
                        prefetched = Prefetched(result, clock.currentTimeMillis(), lang)
                    }
                }
            }
        } finally {
            // Снимаем запрос с учёта и отдаём результат ожидающим.
            synchronized(lock) {
                // Compared by identity: a newer request may have replaced this one, and its entry
                // must stay.
                if (inFlight === deferred) inFlight = null
            }
            // Completes in finally so that joined callers always resume, with null if the fetch
            // threw.
            deferred.complete(result)
        }
        return result
    }

    suspend fun fetchAd(placement: AdPlacement): AdNextResponse? {
        val result = fetcher.call(placement) as ApiResult<*>
        return when (result) {
            is ApiSuccess<*> -> result.value as AdNextResponse?
            is ErrResult -> {
                // Only the error class name is logged, and the caller gets null.
                logger.log("FWNet", "ad/next ${placement.wire} failed: ${result.error::class.java.simpleName}")
                null
            }
        }
    }

    /** Возвращает свежий закэшированный ответ для текущего языка и очищает слот. */
    fun takePrefetched(): AdNextResponse? {
        val lang = languageProvider.current()
        synchronized(lock) {
            val consumed = prefetched?.let { if (isFresh(it, lang)) it else null }
            prefetched = null
            return consumed?.response
        }
    }

    private fun isFresh(
        entry: Prefetched,
        currentLang: String,
    ): Boolean {
        // The age must be in [0, 3,600,000). At 3,599,999 ms the entry is fresh, at 3,600,000 it
        // is stale, and a negative age (clock moved back) is stale.
        return entry.lang == currentLang && (clock.currentTimeMillis() - entry.atMs) in 0L until maxAgeMs
    }
}
