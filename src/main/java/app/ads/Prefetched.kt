package app.ads

import app.zennoza.vpn.data.api.AdNextResponse

/**
 * Закэшированный ответ ad/next:
 * [response] -- сам ответ, [atMs] -- время получения,
 * [lang] -- язык на момент запроса (для сброса при смене языка).
 */
internal data class Prefetched(
    val response: AdNextResponse,
    val atMs: Long,
    val lang: String,
)
