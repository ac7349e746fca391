/*
 * A single suspend body that, by kind, runs GeoManager's requestGeo (0) or refreshGeo (1). Any
 * other value collects the prefs flow with collectLatest, cancelling the previous handler on each
 * new emission.
 */
package app.geo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Shared coroutine body for three jobs of [GeoManager], selected by [kind].
 */
internal class LocationRefreshCoroutine(
    private val owner: GeoManager,
    private val kind: Int,
) : suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind) {
            0 -> {
                owner.requestGeo()
                Unit
            }
            1 -> {
                owner.refreshGeo()
                Unit
            }
            else -> owner.prefsStore.prefs.collectLatest(GeoPrefsAction(2, null, 0))
        }
}
