/*
 * Holds one integer kind and one untyped payload, and implements several unrelated callback and
 * provider interfaces on top of them. Each constructor fixes the kind and builds or stores the
 * payload that belongs to it. Every method casts the payload to the type it needs, so a method
 * works only on a holder built with the matching kind; otherwise the cast throws
 * ClassCastException. Only D, g, v and toString look at kind themselves; the other methods leave
 * the caller to pick the right holder.
 */
package app.ui

import app.ui.i_2

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.text.TextUtils
import android.util.Pair
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView

import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper
import com.google.android.gms.internal.ads.ab1
import com.google.android.gms.internal.ads.bv
import com.google.android.gms.internal.ads.bv0
import com.google.android.gms.internal.ads.cd1
import com.google.android.gms.internal.ads.hz0
import com.google.android.gms.internal.ads.km
import com.google.android.gms.internal.ads.la0
import com.google.android.gms.internal.ads.ln
import com.google.android.gms.internal.ads.mp1
import com.google.android.gms.internal.ads.ox0
import com.google.android.gms.internal.ads.x41
import com.google.android.gms.internal.ads.yh
import com.yandex.mobile.ads.banner.BannerAdEventListener

import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

class TypedHolder : i4.o_2, ab1, d6.o_2, BannerAdEventListener, h4.f_2, s5.a_2, lc.h_2, ox0, m9.f_2 {
   /**
    * Set once by whichever constructor runs, then never changed.
    */
   @JvmField
   val kind: Int

   /**
    * The only mutable state; runAndWatch swaps it for a new manager when it promotes the old one.
    */
   @JvmField
   var payload: Any? = null

   constructor(kind: Int, payload: Any?) {
      this.kind = kind
      this.payload = payload
   }

   /**
    * The Boolean argument is ignored and payload stays null until something assigns it.
    */
   constructor(kind: Int, payload: Boolean) {
      this.kind = kind
   }

   /**
    * The wrapper argument is not kept; only the task is stored, under kind 28.
    */
   constructor(variables: HsdpDeepLinkServiceWrapper, task: q8.e_2) {
      this.kind = 28
      this.payload = task
   }

   constructor(kind: Int) {
      this.kind = kind
      // Kind 13 gets k9.i_2(14) on API 28 and above and k9.i_2(15) below; kind 25 gets a
      // synchronized map; any other kind gets a d1.e_2 backed by a 16-slot array, the list that
      // cancelAll and resumeAll walk.
      when (kind) {
         13 -> this.payload = if (Build.VERSION.SDK_INT >= 28) {
            k9.i_2(14)
         } else {
            k9.i_2(15)
         }
         25 -> this.payload = Collections.synchronizedMap(t.e_2(0))
         else -> this.payload = d1.e_2(arrayOfNulls<i_2>(16))
      }
   }

   constructor(payload: View) {
      this.kind = 15
      // On API 30 and above the h4.y_2 instance has its d field set back to the same view; older
      // releases use d6.j_2 instead.
      if (Build.VERSION.SDK_INT >= 30) {
         val newInstance = h4.y_2(payload)
         newInstance.d = payload
         this.payload = newInstance
      } else {
         this.payload = d6.j_2(payload)
      }
   }

   constructor(payload: suspend lc.i_2.() -> Unit) {
      this.kind = 22
      this.payload = payload
   }

   constructor(payload: ad.b_2) {
      this.kind = 7
      // With zero core threads, no thread limit and a SynchronousQueue, a task is handed straight
      // to a thread instead of waiting in a queue, and threads left idle for 60 seconds end.
      this.payload = ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), payload)
   }

   constructor(payload: ContentInfo) {
      this.kind = 14
      this.payload = payload
   }

   /**
    * Kind 21 emits the stored payload as a single value; any other kind treats the payload as a
    * suspend block and runs it against a wrapped collector.
    */
   override suspend fun D(collector: lc.i_2) {
      if (this.kind != 21) {
         // The wrapper is built with the caller's coroutine context, and the finally block
         // releases it even when the block throws or is cancelled.
         val safeCollector = mc.s_2(collector, coroutineContext)
         try {
            (this.payload as suspend lc.i_2.() -> Unit).invoke(safeCollector)
         } finally {
            safeCollector.releaseIntercepted()
         }
      } else {
         collector.emit(this.payload)
      }
   }

   public override fun a(): ContentInfo {
      return this.payload as ContentInfo
   }

   public override fun accept(t: Any, u: Any?) {
      val launchCallback = t as p9.c_2
      val launchUpdater = u as da.f_2
      val safeBrowsing: yh = launchCallback.s() as p9.a_2
      val download = this.payload as n9.m_2?
      val _data: Parcel = Parcel.obtain()
      // The parcel is written in a fixed order: interface token, then 0 or 1 for whether a value
      // is present, then the value itself when there is one.
      _data.writeInterfaceToken(safeBrowsing.e)
      x9.a_2.a
      if (download == null) {
         _data.writeInt(0)
      } else {
         _data.writeInt(1)
         download.writeToParcel(_data, 0)
      }

      try {
         // Transaction code 1 is sent one-way with a null reply parcel, and the finally block
         // recycles the parcel even when transact throws.
         safeBrowsing.d.transact(1, _data, null, 1 /* FLAG_ONEWAY */)
      } finally {
         _data.recycle()
      }

      // This runs only after transact returns, and it passes null.
      launchUpdater.a.e(null)
   }

   public override fun b(): ClipData {
      return (this.payload as ContentInfo).getClip()
   }

   public override fun c(viewPager: View) {
      val pager = viewPager as b6.o_2
      val owner = this.payload as o6.h_2
      // The current page is read from the pager that was passed in, e.g. item 2 gives 3, but the
      // move is made on owner.f, and only while that target's t flag is true.
      val nextItem = pager.getCurrentItem() + 1
      val target = owner.f as b6.o_2
      if (target.t) {
         target.e(nextItem, true)
      }
   }

   public override fun createWebView(instance: WebView?): WebViewProviderBoundaryInterface {
      // The factory's raw result is passed to od.b_2.l together with the boundary interface class;
      // getProfileStore and getStatics follow the same pattern.
      return od.b_2.l(WebViewProviderBoundaryInterface::class.java, (this.payload as WebViewProviderFactoryBoundaryInterface)
            .createWebView(instance)) as WebViewProviderBoundaryInterface
   }

   /**
    * The second argument is the time elapsed since the start, not an end time; e.g. a start of
    * 1000 and a clock reading of 1250 pass 250.
    */
   public override fun d(eventName: String?, result: Int, startTimeInMs: Long) {
      (this.payload as o8.f_2).j.e(
         result,
         System.currentTimeMillis() - startTimeInMs,
         null,
         null,
         eventName
      )
   }

   public override fun e(startTimeInRealtimeMs: Int, endTimeInMs: Long) {
      (this.payload as o8.f_2).j.b(startTimeInRealtimeMs, System.currentTimeMillis() - endTimeInMs)
   }

   public override fun f(configuration: c1.y0_2): s5.b_2 {
      val context: Context? = this.payload as Context?
      val name: String? = configuration.e as String?
      val callback: bv0? = configuration.f as bv0?
      if (callback != null) {
         if (context != null) {
            if (TextUtils.isEmpty(name)) {
               throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
            }
            // A new configuration is built with the flag set to true, and its fields are unpacked
            // again to construct the result.
            val factory = c1.y0_2(context, name, callback, true)
            return t5.e_2(
               factory.d as Context,
               factory.e as String,
               factory.f as bv0,
               factory.c
            )
         } else {
            throw IllegalArgumentException("Must set a non-null context to create the configuration.")
         }
      } else {
         throw IllegalArgumentException("Must set a callback to create the configuration.")
      }
   }

   public override fun g(result: Any?) {
      // Kind 3 means the payload is a signal generator; any other kind means the payload is a
      // listener that receives the result.
      if (this.kind != 3) {
         val listener: mp1 = this.payload as la0
         val response = result as b9.t_2?
         synchronized(listener) {
            listener.P1(hz0(18, response))
         }
      } else {
         result as b9.t_2?
         t8.d0_2.b
         u8.i_2.a("Initialized webview successfully for SDKCore.")
         // The success report runs only when the km.lb flag is on; the count in sgi_rn is the same
         // counter that v uses to limit retries.
         if (p8.r_2.e.c.a(km.lb) as Boolean) {
            val signalGenerator = this.payload as b9.k_2
            val pairs = arrayOf(
               Pair("se", "query_g"),
               Pair("ad_format", j8.b_2.BANNER.name),
               Pair("rtype", Integer.toString(6)),
               Pair("scar", "true"),
               Pair("sgi_rn", Integer.toString(signalGenerator.F.get()))
            )
            hd.d_2.W(signalGenerator.n, "sgs", *pairs)
            // Setting E stops any later failure in v from starting another attempt.
            signalGenerator.E.set(true)
         }
      }
   }

   public override fun getProfileStore(): ProfileStoreBoundaryInterface {
      return od.b_2.l(ProfileStoreBoundaryInterface::class.java, (this.payload as WebViewProviderFactoryBoundaryInterface)
            .getProfileStore()) as ProfileStoreBoundaryInterface
   }

   public override fun getStatics(): StaticsBoundaryInterface {
      return od.b_2.l(StaticsBoundaryInterface::class.java, (this.payload as WebViewProviderFactoryBoundaryInterface)
            .getStatics()) as StaticsBoundaryInterface
   }

   public override fun h(): Array<String> {
      return (this.payload as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
   }

   public override fun i(): Int {
      return (this.payload as ContentInfo).getFlags()
   }

   public override fun j(): Int {
      return (this.payload as ContentInfo).getSource()
   }

   fun cancelAll(response: CancellationException?) {
      val requests = this.payload as d1.e_2<*>
      val size = requests.e
      // The continuations are copied out first, so the second loop does not depend on requests.c
      // staying unchanged while the o calls run.
      val continuations = arrayOfNulls<ic.j_2>(size)

      for (index in 0 until size) {
         continuations[index] = (requests.c[index] as i_2).b
      }

      for (index in 0 until size) {
         continuations[index]!!.o(response)
      }

      // This check runs after every continuation has been given the exception; a non-zero count
      // means entries are still in the list.
      if (requests.e != 0) {
         c0.a_2.c("uncancelled requests present")
      }
   }

   fun writeByte(byte: Byte) {
      (this.payload as Parcel).writeByte(`byte`)
   }

   fun writeFloat(float: Float) {
      (this.payload as Parcel).writeFloat(`float`)
   }

   fun writeScaledValue(long: Long) {
      // Unit type is written as a byte code; the value follows only when a unit is set.
      val unit: Long = p3.o_2.b(`long`)
      // The unit field is compared with 0, 1 shl 32 and 2 shl 32, which give codes 0, 1 and 2; any
      // other unit is also written as 0.
      val unitCode: Int = if (p3.p_2.a(unit, 0L)) {
         0
      } else if (p3.p_2.a(unit, 4294967296L)) {
         1
      } else if (p3.p_2.a(unit, 8589934592L)) {
         2
      } else {
         0
      }

      this.writeByte(unitCode.toByte())
      // When the unit is 0 only the code byte is written, so a reader must read the float only for
      // non-zero codes.
      if (!p3.p_2.a(p3.o_2.b(`long`), 0L)) {
         this.writeFloat(p3.o_2.c(`long`))
      }
   }

   fun updateBounds(left: Float, top: Float, reductionX: Float, reductionY: Float) {
      val scope = this.payload as w9.e_2
      val matrix: z1.r_2 = scope.h()
      // The current size packs the width's float bits in the high 32 bits and the height's in the
      // low 32; e.g. a width of 100 with left 10 and reductionX 5 gives 85.
      val newWidth: Float = java.lang.Float.intBitsToFloat((scope.o() shr 32).toInt()) - (reductionX + left)
      val newHeight: Float = java.lang.Float.intBitsToFloat((scope.o() and 4294967295L).toInt()) - (reductionY + top)
      val widthBits: Long = java.lang.Float.floatToRawIntBits(newWidth).toLong()
      // The new width and height are packed back in the same high and low layout before being
      // checked and stored.
      val size: Long = widthBits shl 32 or (java.lang.Float.floatToRawIntBits(newHeight).toLong() and 4294967295L)
      var msg: String
      // A negative width or height passes the message to z1.c0_2.a, and execution still continues
      // to F and o afterwards.
      if (!(java.lang.Float.intBitsToFloat((size shr 32).toInt()) >= 0.0F
            && java.lang.Float.intBitsToFloat((size and 4294967295L).toInt()) >= 0.0F)
      ) {
         msg = "Width and height must be greater than or equal to zero"
         z1.c0_2.a(msg)
      }

      scope.F(size)
      matrix.o(left, top)
   }

   fun resumeWithException(call: zc.d_2?, e: IOException) {
      val continuation = this.payload as ic.k_2
      // The continuation is resumed only when w() returns false.
      if (!continuation.w()) {
         continuation.resumeWith(Result.failure(e))
      }
   }

   fun resumeAll() {
      val requests = this.payload as d1.e_2<*>
      for (index in 0 until requests.e) {
         (requests.c[index] as i_2).b.resumeWith(Result.success(Unit))
      }

      // g is called only after every continuation has been resumed.
      requests.g()
   }

   fun zoomAtPoint(centroid: Long, panZoomLock: Float) {
      val transform: z1.r_2 = (this.payload as w9.e_2).h()
      // The c call is bracketed by o with the centroid's coordinates and then their negatives, the
      // same pairing that scaleAtPoint uses around a.
      transform.o(
         java.lang.Float.intBitsToFloat((`centroid` shr 32).toInt()),
         java.lang.Float.intBitsToFloat((`centroid` and 4294967295L).toInt())
      )
      transform.c(`panZoomLock`)
      transform.o(
         -java.lang.Float.intBitsToFloat((`centroid` shr 32).toInt()),
         -java.lang.Float.intBitsToFloat((`centroid` and 4294967295L).toInt())
      )
   }

   public override fun toString(): String {
      return when (this.kind) {
         14 -> "ContentInfoCompat{${this.payload}}"
         else -> super.toString()
      }
   }

   fun runAndWatch(path: kc.i_2, block: () -> Any?): Any? {
      // A null manager is reported first, and the later non-null assertion still throws.
      if (this.payload as c1.u2? == null) {
         c1.z1_2.b("Called runAndWatch on a manager that has been disposed of")
      }

      val holder = this.payload as c1.u2?
      if (holder is c1.t2_2) {
         val oldHolder: c1.t2_2 = holder
         val current = oldHolder.h
         // Promotion happens only when the current manager already tracks a channel that differs
         // from the requested path.
         if (current != null && !current.equals(path)) {
            val awaitedSubs = c1.h1_2()
            val channel = oldHolder.h
            if (channel == null) {
               c1.z1_2.b("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
            }
            val subscriptions = oldHolder.f
            val entries = awaitedSubs.e
            if (subscriptions == null) {
               // When the set is null the manager holds a single subscription in d, which is
               // paired with the old channel.
               entries.add(c1.e1_2(oldHolder.d!!, channel))
            } else {
               // Walk the set's metadata groups of eight slots and take every occupied slot.
               val elements = subscriptions.b
               val metadata = subscriptions.a
               // The last metadata entry is excluded; with four entries, groups 0 to 2 are
               // scanned.
               val lastIndex = metadata.size - 2
               if (lastIndex >= 0) {
                  var groupIndex = 0
                  while (true) {
                     var group = metadata[groupIndex]
                     // A group that fails this test is skipped without looking at its individual
                     // slots.
                     if ((group.inv() shl 7) and group and -9187201950435737472L != -9187201950435737472L) {
                        // Gives 8 for every group before the last one and 7 for the last one; e.g.
                        // with lastIndex 2, group 0 gets 8 and group 2 gets 7.
                        val groupSize = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                        for (slot in 0 until groupSize) {
                           // A low byte below 128 marks a filled slot, and its element sits at
                           // groupIndex times 8 plus slot.
                           if ((group and 255L) < 128L) {
                              val element = elements[(groupIndex shl 3) + slot]
                              entries.add(c1.e1_2(element, channel))
                           }
                           group = group shr 8
                        }
                        // Only the last group is shorter than eight, so a partial group ends the
                        // scan.
                        if (groupSize != 8) {
                           break
                        }
                     }
                     if (groupIndex == lastIndex) {
                        break
                     }
                     groupIndex++
                  }
               }
            }

            // The new manager is finished before the old one's h is called and before the payload
            // is replaced, so later calls see only the new manager.
            awaitedSubs.g()
            oldHolder.h()
            this.payload = awaitedSubs
         }
      }

      val manager = (this.payload as c1.u2?)!!
      val readObserver = manager.l(path)
      // The block runs inside a snapshot that reports reads to readObserver; the previous snapshot
      // is restored and this one is released even if the block throws.
      val snapshot = q1.l.j().u(readObserver)
      manager.f(path)
      val result = try {
         val previous = snapshot.j()
         try {
            block()
         } finally {
            q1.f_2.q(previous)
         }
      } finally {
         snapshot.c()
      }
      // g runs only when the block returns normally; when it throws, the exception propagates
      // without calling g.
      manager.g()
      return result
   }

   public override fun v(error: Throwable) {
      // The branches mirror g: kind 3 reports a signal failure, and any other kind forwards the
      // error message to the listener under its lock.
      if (this.kind != 3) {
         val listener: mp1 = this.payload as la0
         val message = error.message
         synchronized(listener) {
            listener.P1(cd1(message, 7))
         }
      } else {
         o8.l.C.h.d("SignalGeneratorImpl.initializeWebViewForSignalCollection", error)
         val signalGenerator = this.payload as b9.k_2
         val pairs = arrayOf(
            Pair("sgf_reason", error.message),
            Pair("se", "query_g"),
            Pair("ad_format", j8.b_2.BANNER.name),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(signalGenerator.F.get()))
         )
         hd.d_2.W(signalGenerator.n, "sgf", *pairs)
         t8.d0_2.b
         u8.i_2.d("Failed to initialize webview for loading SDKCore. ", error)
         val flags = p8.r_2.e
         // A retry needs the flag on and no earlier success. The counter increases on every such
         // failure, so a limit of 2 allows retries at counts 0 and 1 and stops at 2.
         if (flags.c.a(km.lb) as Boolean && !signalGenerator.E.get()) {
            if (signalGenerator.F.getAndIncrement() < flags.c.a(km.mb) as Int) {
               signalGenerator.R3()
            }
         }
      }
   }

   fun scaleAtPoint(panX: Float, panY: Float, avatar: Long) {
      val transform: z1.r_2 = (this.payload as w9.e_2).h()
      transform.o(
         java.lang.Float.intBitsToFloat((`avatar` shr 32).toInt()),
         java.lang.Float.intBitsToFloat((`avatar` and 4294967295L).toInt())
      )
      transform.a(panX, panY)
      transform.o(
         -java.lang.Float.intBitsToFloat((`avatar` shr 32).toInt()),
         -java.lang.Float.intBitsToFloat((`avatar` and 4294967295L).toInt())
      )
   }

   fun translate(panX: Float, panY: Float) {
      (this.payload as w9.e_2).h().o(panX, panY)
   }

   fun onOverlayEvent(event: x41) {
      val overlayAdJsInterface = this.payload as com.google.android.gms.internal.ads.y0_2
      val skipButton: String? = event.b
      val countDownTime: Int = event.a
      // The skip button text is kept only when it is non-empty and the km.fd flag is off.
      if (!TextUtils.isEmpty(skipButton) && !(p8.r_2.e.c.a(km.fd) as Boolean)) {
         overlayAdJsInterface.d = skipButton
      }

      // Only the listed codes do anything; any other code returns and leaves the interface
      // unchanged apart from the skip button.
      when (countDownTime) {
         8152 -> overlayAdJsInterface.j("onLMDOverlayOpened", HashMap<String, String>())
         8153 -> overlayAdJsInterface.j("onLMDOverlayClicked", HashMap<String, String>())
         8155 -> overlayAdJsInterface.j("onLMDOverlayClose", HashMap<String, String>())
         // Clears d, e and c without sending an event.
         8157 -> {
            overlayAdJsInterface.d = null
            overlayAdJsInterface.e = null
            overlayAdJsInterface.c = false
         }
         // Each of these codes sends the same failure event, with the code itself stored under the
         // "error" key.
         8160, 8161, 8162 -> {
            val eventMap: HashMap<String, String> = HashMap<String, String>()
            eventMap.put("error", countDownTime.toString())
            overlayAdJsInterface.j("onLMDOverlayFailedToOpen", eventMap)
         }
         else -> return
      }
   }

   public companion object {
      @JvmStatic
      fun loadBanner(context: Context, bannerProperties: j8.b_2, constraints: j8.g_2, values: e9.a_2) {
         // km.a runs before the flags are read.
         km.a(context)
         // When both checks are true the load is queued on the u8.b_2.b executor; otherwise bv is
         // built and m is called on the caller's thread.
         if (ln.j.q() as Boolean
            && p8.r_2.e.c.a(km.Mc) as Boolean
         ) {
            u8.b_2.b.execute(b9.j0_2(context, bannerProperties, constraints, values, 1))
         } else {
            bv(0, context, bannerProperties, constraints.a).m(values)
         }
      }
   }
}
