package androidx.lifecycle

import android.content.Intent
import android.graphics.BitmapFactory
import app.ads.AdPreloadManager
import app.zennoza.vpn.data.api.AdsConfig
import app.zennoza.vpn.data.crypto.Base64Envelope as EnvelopeCrypto
import app.zennoza.vpn.data.crypto.KeysPayload
import app.zennoza.vpn.data.identity.DeviceCredentials
import apps.AppItem
import apps.ServerStore
import apps.launcherApps
import com.google.android.gms.internal.ads.ny0
import com.google.android.gms.internal.ads.oy0
import com.google.android.gms.internal.ads.py0
import com.google.android.gms.internal.ads.tp1
import app.config.CachedConfig
import app.config.ConfigRepository
import java.io.File
import java.util.Collections
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.logging.SinkLogger
import ads.OwnAdState
import ads.ViewModelDeps
import app.failure.DeviceRegistrar
import security.KeysError
import security.KeysException
import app.update.PlayerState

class t_2 : suspend (Any?) -> Any? {
    @JvmField val m: Int
    @JvmField var n: Any? = null
    @JvmField val o: Any?

    constructor(n: Any?, o: Any?, m: Int) {
        this.m = m
        this.n = n
        this.o = o
    }

    constructor(o: Any?, m: Int) {
        this.m = m
        this.o = o
    }

    override suspend fun invoke(input: Any?): Any? {
        when (m) {
            0 -> {
                // The observer is registered only while the lifecycle is past DESTROYED. Otherwise
                // the scope is cancelled so the launched work never outlives a dead owner.
                val scope = input as CoroutineScope
                val obs = o as u_2
                val lc = obs.c
                val minState = Lifecycle.State.INITIALIZED
                // This holds for every state except DESTROYED, which is the only state ordered
                // below INITIALIZED.
                if (lc.currentState.compareTo(minState) >= 0) {
                    lc.addObserver(obs)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }
            1 -> {
                val k = o as String
                val builder: tp1 = (input as py0).q() as oy0
                // The unmodifiable view is built and then discarded, so it leaves the builder
                // unchanged.
                Collections.unmodifiableMap((builder.d as py0).A())
                // b() runs before D() is mutated, so the removal lands on the builder's copy and
                // not on the input message.
                builder.b()
                (builder.d as py0).D().remove(k)
                return builder.d() as py0
            }
            2 -> {
                val v = o as ny0
                val builder: tp1 = (input as py0).q() as oy0
                Collections.unmodifiableMap((builder.d as py0).A())
                val k = v.C()
                // The key comes from the value itself via C(), so a second put with the same key
                // replaces the earlier entry.
                builder.b()
                (builder.d as py0).D().put(k, v)
                return builder.d() as py0
            }
            3 -> {
                val manager = n as AdPreloadManager
                val cfg = o as AdsConfig
                return manager.isAdDue(cfg)
            }
            4 -> {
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
            5 -> {
                (n as DeviceRegistrar).credentials.save(o as DeviceCredentials)
                return Unit
            }
            6 -> return launcherApps(o as ServerStore, input as CoroutineScope)
            7 -> return (n as ConfigRepository).decryptKeys(o as CachedConfig)
            8 -> {
                val store = o as PlayerState
                return store.cleanupArtifacts()
            }
            9 -> {
                val owner = input as r4.x_2
                val p = o as r4.x_2
                // This is true only for the same instance, and never when it is an a_2 or an e_2.
                return p !is r4.a_2 && p !is r4.e_2 && owner === p
            }
            10 -> {
                val state = o as t0.g_2
                val scope = input as CoroutineScope
                // The slot is emptied first, so the new job cancels and awaits whatever was
                // running before.
                val previous = state.b.getAndSet(null) as Job?
                val ref = state.b
                val job = scope.launch {
                    previous?.cancelAndJoin()
                }

                // Публикуем новую задачу, только если слот ещё свободен.
                while (!ref.compareAndSet(null, job)) {
                    // If another caller published a job first, the attempt returns false. The
                    // launched job is left as is.
                    if (ref.get() != null) {
                        return false
                    }
                }
                return true
            }
            else -> {
                val s = n as ViewModelDeps
                val ad = o as OwnAdState
                s.analytics.invoke(ad.decision, "impression", null)
                return Unit
            }
        }
    }
}
