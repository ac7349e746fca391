/*
 * Holds the HTTP client, dispatchers and logger that update code receives as one value; it adds no
 * behaviour of its own.
 */
package app.update

import app.logging.Dispatchers
import app.logging.Logger
import okhttp3.OkHttpClient

/**
 * Зависимости загрузки обновлений: HTTP-клиент, диспетчеры, логгер.
 */
public class UpdateConfig(
    public val client: OkHttpClient,
    public val dispatchers: Dispatchers,
    public val logger: Logger,
) {
    private companion object
}
