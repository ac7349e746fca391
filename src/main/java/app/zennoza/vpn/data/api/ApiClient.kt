/*
 * Calls a JSON backend over OkHttp and turns every outcome into an ApiResult. Each endpoint method
 * builds a request that gets the shared headers from addHeaders, passes it to execute and hands
 * the captured Result to parseResponse with the expected serializer. execute records the status,
 * body and Retry-After, or captures the thrown error. parseResponse decodes only status 200 bodies
 * and maps everything else to typed failures, first by the envelope's error code and then by the
 * HTTP status.
 */
package app.zennoza.vpn.data.api

import app.failure.AdPlacement
import app.failure.ApiResult
import app.failure.ApiSuccess
import app.failure.BadRequest
import app.failure.BannedIp
import app.failure.BlockedError
import app.failure.ClientInfo
import app.failure.ErrResult
import app.failure.MaintenanceError
import app.failure.NetworkError
import app.failure.RateLimitedError
import app.failure.RawResponse
import app.failure.ServerError
import app.failure.UnauthorizedError
import app.failure.UpgradeRequiredError
import kotlinx.serialization.json.Json
import app.language.LanguageManager
import app.net.await
import app.zennoza.vpn.data.json.decode
import app.zennoza.vpn.data.json.encode
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** HTTP-клиент API: ответы приводятся к [ApiResult]. */
class ApiClient(
    private val httpClient: OkHttpClient,
    private val appInfo: ClientInfo,
    private val json: Json,
    // Язык приложения для заголовка X-FW-Lang.
    private val languageProvider: LanguageManager,
) {

    // Базовый адрес бэкенда.
    private val baseUrl = System.getProperty("zennoza.api.base", "https://vpn-backend.example/api/v1/").toHttpUrl()

    /** POST /register: регистрация клиента. */
    suspend fun register(request: RegisterRequest): ApiResult<RegisterResponse> {
        val body = json.encode(request, RegisterRequest.serializer())
        // The token is null here, so addHeaders sends no Authorization header for registration.
        val httpRequest = newRequestBuilder(path = "register", token = null)
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        return parseResponse(execute(httpRequest), RegisterResponse.serializer())
    }

    /** GET /config: конфигурация вместе с исходным телом ответа. */
    suspend fun fetchConfig(token: String?): ApiResult<Pair<ConfigResponse, String>> {
        val httpRequest = newRequestBuilder(path = "config", token = token).get().build()
        // The executed result is kept because it is read twice: once for parsing and once to
        // return the raw body text with the decoded config.
        val executed = execute(httpRequest)
        // ApiSuccess only arises from a successful Result, so the paired body is the same text
        // that was decoded; errors pass through unchanged.
        return when (val result = parseResponse(executed, ConfigResponse.serializer())) {
            is ApiSuccess -> ApiSuccess(result.value to executed.getOrNull()?.body.orEmpty())
            is ErrResult -> result
        }
    }

    /**
     * GET /ad/next: следующая реклама для показа. placement передаётся в query-параметре
     * `placement`.
     */
    suspend fun fetchNextAd(token: String?, placement: AdPlacement): ApiResult<AdNextResponse> {
        // The URL is assembled here because newRequestBuilder takes no query parameters;
        // addQueryParameter percent-encodes placement.wire.
        val url = baseUrl.newBuilder()
            .addPathSegments("ad/next")
            .addQueryParameter("placement", placement.wire)
            .build()
        // addHeaders is applied the same way as in newRequestBuilder, so this request carries the
        // same header set.
        val httpRequest = Request.Builder()
            .url(url)
            .apply { addHeaders(token) }
            .get()
            .build()
        return parseResponse(execute(httpRequest), AdNextResponse.serializer())
    }

    /** POST /events: пакет событий. */
    suspend fun sendEvents(token: String?, events: String): ApiResult<EventsResponse> {
        // events — уже сериализованный массив JSON-событий, склеиваем без пере-парсинга.
        val body = """{"sent_at":${System.currentTimeMillis()},"events":$events}"""
        // sent_at is the build time in epoch milliseconds, and events is inserted verbatim, so it
        // must already be JSON array text or the whole body becomes invalid.
        val httpRequest = newRequestBuilder(path = "events", token = token)
            .post(body.toRequestBody(JSON_MEDIA_TYPE))
            .build()
        return parseResponse(execute(httpRequest), EventsResponse.serializer())
    }

    /**
     * Suspends on await and reads the whole body inside use, so the response is closed before
     * returning. Any throwable, including cancellation, becomes Result.failure. A Retry-After of "
     * 30 " yields 30, while a non-numeric value yields null.
     */
    suspend fun execute(request: Request): Result<RawResponse> = try {
        val rawResponse = httpClient.newCall(request).await().use { httpResponse ->
            RawResponse(
                code = httpResponse.code,
                body = httpResponse.body?.string().orEmpty(),
                // Заголовок Retry-After в секундах.
                retryAfterSec = httpResponse.header("Retry-After")?.trim()?.toLongOrNull(),
            )
        }
        Result.success(rawResponse)
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

    /**
     * Конвертер: HTTP-ответ → ApiResult. Все http-коды переводятся в высокоуровневые ошибки;
     * CancellationException пробрасывается дальше.
     */
    fun <T> parseResponse(
        executed: Result<RawResponse>,
        serializer: KSerializer<T>,
    ): ApiResult<T> {
        // Сетевая/транспортная ошибка (в т.ч. timeout).
        val raw = executed.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            // For example, a SocketTimeoutException with message "timeout" gives
            // "SocketTimeoutException: timeout"; with no message only the class name remains.
            val detail = "${throwable.javaClass.simpleName}${throwable.message?.let { ": $it" }.orEmpty()}"
            return ErrResult(NetworkError(detail))
        }

        // Only exactly 200 counts as success; 201 or 204 fall through to the error mapping and end
        // as ServerError unless the body names a known error.
        if (raw.code == 200) {
            // A body that cannot be decoded into T becomes a bad_json ServerError instead of
            // throwing.
            return runCatching { json.decode(raw.body, serializer) }
                .fold(
                    onSuccess = { ApiSuccess(it) },
                    onFailure = {
                        ErrResult(
                            ServerError(
                                httpCode = 200,
                                code = "bad_json",
                                message = "Некорректный ответ сервера",
                            ),
                        )
                    },
                )
        }

        // Тело ошибки парсим толерантно — даже при битом JSON коды всё равно маппятся.
        val envelope = runCatching { json.decode(raw.body, ErrorEnvelope.serializer()) }.getOrNull()
        val message = envelope?.message.orEmpty()
        // A "Retry-After: 5" header gives 5; a missing or unparsable header gives 60.
        val retryAfter = raw.retryAfterSec ?: DEFAULT_RETRY_AFTER_SEC

        // The envelope's error code takes priority over the status, so a 500 carrying
        // "rate_limited" becomes RateLimitedError. The status decides only when the envelope is
        // absent or its code is unrecognised.
        val failure = when (envelope?.error) {
            "bad_request" -> BadRequest(message)
            "unauthorized" -> UnauthorizedError(message)
            "blocked" -> BlockedError(message, envelope.publicId)
            "rate_limited" -> RateLimitedError(message, retryAfter)
            "maintenance" -> MaintenanceError(message, retryAfter)
            "upgrade_required" -> UpgradeRequiredError(
                message = message,
                minVersionCode = envelope.minVersionCode,
                updateUrl = envelope.updateUrl.orEmpty(),
            )
            "banned_ip" -> BannedIp(message)
            else -> when (raw.code) {
                400 -> BadRequest(message)
                401 -> UnauthorizedError(message)
                426 -> UpgradeRequiredError(
                    message = message,
                    minVersionCode = envelope?.minVersionCode,
                    updateUrl = envelope?.updateUrl.orEmpty(),
                )
                // Even without an envelope, a 429 receives the header delay or the default.
                429 -> RateLimitedError(message, retryAfter)
                else -> ServerError(
                    httpCode = raw.code,
                    code = envelope?.error ?: "http_${raw.code}",
                    message = message,
                )
            }
        }
        // Any other status, such as a 503 with an empty body, yields ServerError with code
        // http_503, while an unrecognised envelope code is kept as the code.
        return ErrResult(failure)
    }

    /**
     * The path may contain slashes, which addPathSegments splits into segments appended after
     * baseUrl's own path.
     */
    fun newRequestBuilder(
        path: String,
        token: String?,
    ): Request.Builder =
        Request.Builder()
            .url(baseUrl.newBuilder().addPathSegments(path).build())
            .apply { addHeaders(token) }

    /**
     * header replaces any earlier value with the same name, so repeated calls do not duplicate
     * headers. Authorization is added only for a non-null token.
     */
    fun Request.Builder.addHeaders(token: String?) {
        header("X-FW-App", PROTOCOL_VERSION.toString())
        header(
            "User-Agent",
            "ZennoZa/${ClientInfo.sanitize("0.2.3")}" +
                " (Android ${appInfo.sdkInt}; ${ClientInfo.sanitize(appInfo.model)})",
        )
        header("Accept", "application/json")
        // Accept-Language follows the JVM default locale, while X-FW-Lang follows the app's
        // language setting, so the two can differ.
        header("Accept-Language", Locale.getDefault().toLanguageTag())
        // Язык приложения — X-FW-Lang.
        header("X-FW-Lang", languageProvider.current())
        token?.let { header("Authorization", "Bearer $it") }
    }

    companion object {
        // Версия протокола в заголовке X-FW-App.
        const val PROTOCOL_VERSION = 5

        // Страховка, если в ответе нет заголовка Retry-After.
        const val DEFAULT_RETRY_AFTER_SEC = 60L

        /**
         * Used for both POST bodies; toRequestBody encodes the string in the charset this type
         * declares.
         */
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
