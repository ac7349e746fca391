/*
 * Packs several suspend lambdas into one class, choosing the body by the integer kind given to a
 * constructor. The fields n and o carry the captured values, and each body casts them back to the
 * types it expects. Kind 0 attaches a LifecycleObserverScope to its lifecycle or cancels the
 * calling scope. Other kinds forward to ad, image, credential, app-list, config and update calls.
 */
package androidx.lifecycle

import android.content.Intent
import android.graphics.BitmapFactory
import app.ads.AdPreloadManager
import app.ads.decodeScaled
import app.zennoza.vpn.data.api.AdsConfig
import app.zennoza.vpn.data.crypto.Base64Envelope as EnvelopeCrypto
import app.zennoza.vpn.data.crypto.KeysPayload
import app.zennoza.vpn.data.identity.DeviceCredentials
import apps.InstalledApps
import apps.launcherApps
import app.config.CachedConfig
import app.config.ConfigRepository
import java.io.File
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import app.logging.SinkLogger
import ads.OwnAdState
import ads.MainScreenActions
import app.failure.DeviceRegistrar
import security.KeysError
import security.KeysException
import app.update.UpdateRepository

class SuspendBlock : suspend (Any?) -> Any? {
    @JvmField val kind: Int
    /**
     * Left null by the two-argument constructor, so kinds that read n (3, 5, 7 and the default
     * branch) need the three-argument one.
     */
    @JvmField var n: Any? = null
    @JvmField val o: Any?

    constructor(n: Any?, o: Any?, kind: Int) {
        this.kind = kind
        this.n = n
        this.o = o
    }

    constructor(o: Any?, kind: Int) {
        this.kind = kind
        this.o = o
    }

    /**
     * Only kinds 0 and 6 cast input to CoroutineScope; the others ignore it. A captured value of
     * the wrong type throws ClassCastException.
     */
    override suspend fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = input as CoroutineScope
                val obs = o as LifecycleObserverScope
                val lc = obs.c
                val minState = Lifecycle.State.INITIALIZED
                // INITIALIZED or above means any state but DESTROYED, so a destroyed lifecycle
                // gets no observer and the calling scope is cancelled instead.
                if (lc.currentState.compareTo(minState) >= 0) {
                    lc.addObserver(obs)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }
            // These kinds have no body here and throw IllegalStateException when invoked.
            1, 2, 9, 10 -> error("kind $kind is a library body (GMA, Compose), kept apart in SuspendBlockLibrary.kt")
            3 -> {
                val manager = n as AdPreloadManager
                val cfg = o as AdsConfig
                return manager.isAdDue(cfg)
            }
            4 -> {
                return decodeScaled(o)
            }
            5 -> {
                (n as DeviceRegistrar).credentials.save(o as DeviceCredentials)
                return Unit
            }
            6 -> return launcherApps(o as InstalledApps, input as CoroutineScope)
            7 -> return (n as ConfigRepository).decryptKeys(o as CachedConfig)
            8 -> {
                val store = o as UpdateRepository
                return store.cleanupArtifacts()
            }
            else -> {
                // Any kind not matched above, including negative values and values over 10,
                // reports an impression banner event for the ad's decision.
                val s = n as MainScreenActions
                val ad = o as OwnAdState
                s.onBannerEvent.invoke(ad.decision, "impression", null)
                return Unit
            }
        }
    }
}
