/*
 * Static helpers that share no state and do not call one another, except that the polynomial fit
 * uses the dot product, the pixel helpers chain and the packing helpers build on one routine. They
 * compute a public-key pin for a certificate and fit a least-squares curve of degree up to two.
 * They also read typed shared-preference values into a Bundle, map channel capacity and overflow
 * choices to channel objects, start a coroutine block on the current thread, and walk composition
 * group tables upward or search them depth-first. The rest are composable bodies, velocity-tracker
 * feeding, text ellipsis offsets and float-to-long packing. The enclosing abstract class holds
 * only `kind`, which switches how its instances print and hash.
 */
package app.vpn.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Layout
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.Window
import android.webkit.WebView
import app.zennoza.vpn.R
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

/**
 * Instances keep only `kind`: when it is 20, toString yields the subclass's simple name and
 * hashCode hashes that name, so two instances of one subclass with kind 20 hash alike; any other
 * kind keeps Object's identity-based behaviour.
 */
@Suppress("RedundantVisibilityModifier", "UNCHECKED_CAST")
abstract class AppUtils(@JvmField val kind: Int) {
    public companion object {
        /** Computes the `sha256/` public-key pin of the given certificate. */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun computeSha256Pin(certificate: X509Certificate): String {
            // The encoded public key (the X.509 SubjectPublicKeyInfo bytes) is hashed, not the
            // whole certificate, so a reissued certificate that keeps the same key keeps the same
            // pin.
            val publicKey = certificate.publicKey.encoded
            val digest = MessageDigest.getInstance("SHA-256")
            // The range covers every byte of the key, so the digest sees the full encoding.
            digest.update(Arrays.copyOfRange(publicKey, 0, publicKey.size))
            // 32 digest bytes give 44 Base64 characters ending in one '='; NO_WRAP keeps them on
            // one line, so the result is "sha256/" plus those 44 characters.
            return StringBuilder("sha256/").append(String(Base64.encode(digest.digest(), Base64.NO_WRAP))).toString()
        }

        /**
         * Fits a polynomial curve of degree at most 2 on a set of `n` points `(x, y)`.
         *
         * The curve coefficients are written to the [result] array:
         *
         * ```
         * result[0] + result[1] * x + result[2] * x^2 + ... = y
         * ```
         *
         * The algorithm uses QR decomposition method.
         *
         * @param pointX the set of `x` points of size `n`
         * @param pointY the set of `y` points of size `n`
         * @param rows the number of points `n`
         * @param result an output parameter
         */
        @JvmStatic
        fun fitPolynomial(pointX: FloatArray, pointY: FloatArray, rows: Int, result: FloatArray) {
            // With zero points even a constant is undetermined, so this case hands the message to
            // p2.a_2.a before any matrix is built.
            if (rows == 0) {
                p2.a_2.a("At least one point must be provided")
            }
            // One point gives a constant, two a line, three or more a quadratic; result needs at
            // least degree + 1 slots, and slots past degree are not written.
            val degree = min(2, rows - 1)
            val columns = degree + 1

            // H is stored column by column: H[column][row] = x_row^column, so for x = 2 and three
            // columns the entries for that row are 1, 2 and 4.
            val H = Array(columns) { FloatArray(rows) }
            for (row in 0 until rows) {
                H[0][row] = 1f
                for (column in 1 until columns) {
                    H[column][row] = H[column - 1][row] * pointX[row]
                }
            }
            // Q receives orthonormal columns and R the upper-triangular factor, so that each H
            // column equals the sum over k of Q[k] times R[k][column].
            val Q = Array(columns) { FloatArray(rows) }
            val R = Array(columns) { FloatArray(columns) }
            for (column in 0 until columns) {
                System.arraycopy(H[column], 0, Q[column], 0, rows)
                // Modified Gram–Schmidt: each earlier orthonormal column's projection is
                // subtracted from the already-reduced Q[column], not from the untouched H column.
                for (prevColumn in 0 until column) {
                    val dp = dotProduct(Q[column], Q[prevColumn])
                    for (row in 0 until rows) {
                        Q[column][row] -= dp * Q[prevColumn][row]
                    }
                }
                //normalize Qi
                val dpN = dotProduct(Q[column], Q[column])
                var norm = sqrt(dpN.toDouble()).toFloat()
                // A column that depends on earlier ones (for example every x equal, so the x
                // column vanishes after the constant is removed) has norm near zero; the floor
                // keeps normInv finite.
                if (norm < 1e-6f) {
                    norm = 1e-6f
                }
                val normInv = 1.0f / norm

                for (row in 0 until rows) {
                    Q[column][row] *= normInv
                }

                //Compute R values (matrix upper triangle)
                //R(rowsI, columnJ) = dotProduct(new Qbasis(columnI), oldHbasis(columnJ))
                for (i in 0 until columns) {
                    // Entries below the diagonal are set to zero; the others project the original
                    // H column onto the new basis vector.
                    R[column][i] = if (i < column) 0f else dotProduct(Q[column], H[i])
                }
            }
            // Back-substitution solves R·result = Qᵀy from the highest coefficient down. For (0,1)
            // and (1,3) the trace gives result[1] = √2 / (1/√2) = 2, then result[0] = (2√2 −
            // 2/√2·… ) reduced to √2 / √2 = 1, that is y = 1 + 2x.
            for (column in degree downTo 0) {
                // Only the first `rows` values of pointY take part, because dotProduct walks the
                // length of its first argument, and Q columns have exactly `rows` entries.
                var qb = dotProduct(Q[column], pointY)
                for (i in degree downTo column + 1) {
                    qb -= R[column][i] * result[i]
                }
                result[column] = qb / R[column][column]
            }
        }

        /**
         * Sums over the indices of a only, so b must be at least as long as a; two empty arrays
         * give 0f.
         */
        @JvmStatic
        fun dotProduct(a: FloatArray, b: FloatArray): Float {
            var sum = 0f
            for (i in a.indices) {
                sum += a[i] * b[i]
            }
            return sum
        }

        /**
         * Unwraps holders recursively: a za.b_2 is replaced by its generatedComponent() until a
         * za.a_2 is reached, which is then cast to modelArg. The cast throws ClassCastException if
         * the component is not an instance of modelArg. Any other non-null object makes error()
         * throw IllegalStateException naming its class, and a null one throws NullPointerException
         * at `o!!` before the message is built.
         */
        @JvmStatic
        public fun resolveComponent(o: Any?, modelArg: Class<*>): Any? {
            return if (o is za.a_2) {
                modelArg.cast(o)
            } else if (o is za.b_2<*>) {
                resolveComponent(o.generatedComponent(), modelArg)
            } else {
                error(
                    "Given component holder " + o!!.javaClass + " does not implement " + za.a_2::class.java + " or " + za.b_2::class.java
                )
            }
        }

        @JvmStatic
        fun isSameLong(a: Long, b: Long) = a == b

        /**
         * Returns the invocation handler that the WebView's glue class produces, found through the
         * class loader that loaded the WebView implementation.
         */
        @Suppress("NewApi")
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        fun getWebViewProviderHandler(): InvocationHandler {
            // From API 28 the loader is available through a public call; older releases reach it
            // through the hidden static getFactory method.
            val webViewClassLoader = if (Build.VERSION.SDK_INT >= 28) {
                WebView.getWebViewClassLoader()
            } else {
                // Reflection failures in this branch are rethrown as RuntimeException, so the
                // declared exceptions can only come from the glue-class lookup and call below.
                val factory = try {
                    val getFactory = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactory.isAccessible = true
                    // The receiver is null because getFactory is static.
                    getFactory.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                // A null factory throws NullPointerException here instead of searching a null
                // class loader.
                factory!!.javaClass.classLoader
            }

            // Gets the support lib webViewProviderFactory
            val invHandlerObj = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader)
                .getDeclaredMethod("createWebViewProviderFactory").invoke(null)

            // Throws ClassCastException if the returned object does not implement
            // InvocationHandler.
            return invHandlerObj as InvocationHandler
        }

        /**
         * These JSON helpers let callers without Kotlin receiver lambdas add to arrays and
         * objects; put replaces any value already stored under the same key.
         */
        @JvmStatic
        fun addJsonObject(builder: JsonArrayBuilder, builderAction: JsonObjectBuilder.() -> Unit) {
            builder.add(buildJsonObject(builderAction))
        }

        @JvmStatic
        fun addNullableString(builder: JsonArrayBuilder, value: String?) {
            // A null string becomes JsonNull rather than being skipped, so the array length still
            // counts it; the same holds for the nullable Boolean, Number and String puts below.
            builder.add(JsonPrimitive(value))
        }

        @JvmStatic
        fun putBoolean(builder: JsonObjectBuilder, key: String, value: Boolean?) {
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun putNumber(builder: JsonObjectBuilder, key: String, value: Number?) {
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun putString(builder: JsonObjectBuilder, key: String, value: String?) {
            builder.put(key, JsonPrimitive(value))
        }

        @JvmStatic
        fun putJsonArray(builder: JsonObjectBuilder, key: String, builderAction: JsonArrayBuilder.() -> Unit) {
            builder.put(key, buildJsonArray(builderAction))
        }

        @JvmStatic
        fun putJsonObject(builder: JsonObjectBuilder, key: String, builderAction: JsonObjectBuilder.() -> Unit) {
            builder.put(key, buildJsonObject(builderAction))
        }

        /** Switches between fitting the window content into the system bars and drawing behind them. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun applyFitsSystemWindows(window: Window, fits: Boolean) {
            // Newer releases go through a4.b_2 (g from API 35, f from 30), and each returns
            // immediately so the legacy flag path below runs only before API 30.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 35) {
                a4.b_2.g(window, fits)
                return
            }
            if (sdk >= 30) {
                a4.b_2.f(window, fits)
                return
            }
            val decorView: View = window.decorView
            val visibility = decorView.systemUiVisibility
            // Only the 0x700 bits are touched: with fits they are cleared (0x704 becomes 0x004),
            // otherwise set (0 becomes 0x700), and all other visibility bits are kept.
            decorView.systemUiVisibility = if (fits) visibility and 0x700.inv() else visibility or 0x700
        }

        /** Runs [block] without dispatching and completes [coroutine] with its result when it does not suspend. */
        @JvmStatic
        fun startBlockUndispatched(
            coroutine: nc.q_2,
            alwaysRethrow: Boolean,
            receiver: nc.q_2,
            block: suspend nc.q_2.() -> Any?,
        ): Any? {
            // The block starts directly on the calling thread with coroutine as its continuation,
            // so if it finishes without suspending, its value is handled right here.
            var result: Any?
            try {
                result = block.startCoroutineUninterceptedOrReturn(receiver, coroutine as Continuation<Any?>)
            } catch (e: ic.k0_2) {
                // For ic.k0_2 the coroutine is first completed with the wrapped cause, then the
                // cause itself is rethrown to the caller.
                val cause = e.c
                coroutine.P(ic.t_2(cause, false))
                throw cause
            } catch (e: Throwable) {
                // Any other throwable is not rethrown yet; it is wrapped like an exceptional
                // result and goes through the same completion step as a normal value.
                result = ic.t_2(e, false)
            }
            if (result === COROUTINE_SUSPENDED) {
                // The block suspended, so the coroutine will be completed later through its
                // continuation and the caller just sees the suspended marker.
                return COROUTINE_SUSPENDED
            }
            // Q receives the result; when it returns ic.d0_2.e the coroutine is not finished, and
            // the caller is told the call suspended.
            val state = coroutine.Q(result)
            if (state === ic.d0_2.e) {
                return COROUTINE_SUSPENDED
            }
            coroutine.e0()
            // An exceptional final state is rethrown. When alwaysRethrow is false and the
            // exception is an ic.d2_2 whose c is this very coroutine, the block's own outcome wins
            // instead: its exception is thrown if it failed, or its value is returned.
            if (state is ic.t_2) {
                if (!alwaysRethrow) {
                    val exception = state.a
                    if (exception is ic.d2_2 && exception.c === coroutine) {
                        if (result is ic.t_2) {
                            throw result.a
                        }
                        return result
                    }
                }
                throw state.a
            }
            // A normal final state is unwrapped by ic.d0_2.C before it is returned.
            return ic.d0_2.C(state)
        }

        /** Formats a packed pair of radii. */
        @JvmStatic
        fun formatCornerRadius(packed: Long): String {
            // The high 32 bits hold x and the low 32 bits hold y, each as raw float bits.
            val xBits = (packed shr 32).toInt()
            val x = Float.fromBits(xBits)
            val yBits = (packed and 0xffffffffL).toInt()
            // Equal halves print one value: both halves 0x40000000 (2.0f) give
            // "CornerRadius.circular(" + G(2.0) + ")". NaN never equals itself, so a NaN pair
            // always prints as elliptical.
            if (x == Float.fromBits(yBits)) {
                return "CornerRadius.circular(" + fa.a0_2.G(Float.fromBits(xBits)) + ")"
            }
            return "CornerRadius.elliptical(" + fa.a0_2.G(Float.fromBits(xBits)) + ", " +
                fa.a0_2.G(Float.fromBits(yBits)) + ")"
        }

        /** Walks from [index] up through its parent groups, collecting one entry per group. */
        @JvmStatic
        fun collectLayoutNodes(reader: f1.g_2, index: Int, child: Int?): ArrayList<*> {
            // The first entry receives the caller's child; each later entry receives the anchor of
            // the group visited just before it, so every entry is linked to the group it was
            // reached from.
            var childInfo: Any? = child
            val collector: c1.u2 = r1.l(0, reader)
            var group = index
            var parent = reader.q(group)
            var anchor = reader.a(group)

            // Each pass records `group`, then moves group to parent and parent to the value
            // reader.q gives for it; the walk stops once group becomes negative.
            while (group >= 0) {
                // Groups for which reader.k is false record the c1.o_2.a sentinel instead of data.
                val data = if (reader.k(group)) reader.p(reader.b, group) else c1.o_2.a
                collector.k(reader.i(group), data, reader.a.g(group), childInfo)
                if (parent >= 0) {
                    val parentAnchor = reader.a(parent)
                    val grandParent = reader.q(parent)
                    val previousAnchor = anchor
                    anchor = parentAnchor
                    group = parent
                    parent = grandParent
                    childInfo = previousAnchor
                    continue
                }
                group = parent
                childInfo = anchor
            }

            // The collector's list is returned as is, in order from the starting group upward.
            return collector.c as ArrayList<*>
        }

        @JvmStatic
        fun Activity.dpToPx(dp: Int): Int {
            // Scales by density and adds 0.5 before truncating, which rounds non-negative values
            // to nearest: 10 dp at density 2.625 is 26.25 + 0.5 → 26 px.
            val scale: Float = resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }

        @JvmStatic
        fun checkNoNulls(count: Int, values: Array<Any?>) {
            // Only the first `count` entries are checked, and count must not exceed values.size;
            // the exception names the first null index found.
            for (index in 0 until count) {
                if (values[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /** Deletes the offline upload database (when enabled) and clears the stored ad data. */
        @JvmStatic
        fun clearOfflineStorage(context: Context?) {
            // The database is deleted only when the value read through p8.r_2.e.c for this flag is
            // true and a context exists; a non-Boolean value throws ClassCastException at the
            // cast.
            val flag = com.google.android.gms.internal.ads.km.l7
            if ((p8.r_2.e.c.a(flag) as Boolean) && context != null) {
                context.deleteDatabase("OfflineUpload.db")
            }
            try {
                val firstStore = com.google.android.gms.internal.ads.kz0.f(context)
                val secondStore = com.google.android.gms.internal.ads.lz0.f(context)
                val thirdStore = com.google.android.gms.internal.ads.mz0.d(context)
                // The two c calls each hold the kz0 class lock separately, false first and then
                // true, so other code synchronised on that class can run between them.
                synchronized(com.google.android.gms.internal.ads.kz0::class.java) {
                    firstStore.c(false)
                }
                synchronized(com.google.android.gms.internal.ads.kz0::class.java) {
                    firstStore.c(true)
                }
                secondStore.g()
                thirdStore.o()
            } catch (e: IOException) {
                o8.l.C.h.d("clearStorageOnIdlessMode", e)
            }
        }

        /**
         * Converts the configuration's screen height in dp with the same rounding as dpToPx.
         */
        @JvmStatic
        fun Activity.getScreenHeightPx(): Int = this.dpToPx(resources.configuration.screenHeightDp)

        /**
         * Reads shared preference values described by a JSON array of `{bk, sk, type}` entries into a bundle.
         * `sk` is either `key` (default preferences) or `file/key`.
         */
        @JvmStatic
        fun readPreferencesBundle(context: Context, json: String?): Bundle {
            // Null or empty input, and input that fails to parse, all lead to Bundle.EMPTY, which
            // is the platform's shared unmodifiable empty bundle, so callers must not add to it.
            val array: JSONArray? = if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray(json)
                } catch (e: JSONException) {
                    u8.i_2.b("JSON parsing error", e)
                    null
                }
            } else {
                null
            }
            if (array == null) {
                return Bundle.EMPTY
            }
            // Entries that share a bk are applied in array order, so the last matching entry wins.
            val bundle = Bundle()
            for (index in 0 until array.length()) {
                val item = array.optJSONObject(index)
                val bundleKey = item.optString("bk")
                val preferenceKey = item.optString("sk")
                // Type codes map as 0 → string, 1 → number, 2 → boolean (internal 1, 2, 3); a
                // missing or unknown type becomes 0 and the entry is skipped.
                val valueType = when (item.optInt("type", -1)) {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 0
                }
                if (!TextUtils.isEmpty(bundleKey) && !TextUtils.isEmpty(preferenceKey) && valueType != 0) {
                    // sk is split at '/' into parts: one part reads the default preferences, two
                    // parts read the named file in private mode (mode 0), and more parts give no
                    // value.
                    val parts: List<*> = com.google.android.gms.internal.ads.uf.e(com.google.android.gms.internal.ads.k51('/')).r(preferenceKey)
                    val value: Any? = if (parts.size <= 2 && parts.isNotEmpty()) {
                        val preferences: SharedPreferences
                        val name: String
                        if (parts.size == 1) {
                            @Suppress("DEPRECATION")
                            preferences = PreferenceManager.getDefaultSharedPreferences(context)
                            name = parts[0] as String
                        } else {
                            preferences = context.getSharedPreferences(parts[0] as String, 0)
                            name = parts[1] as String
                        }
                        // Reads the whole preference map and takes the named key, so an absent key
                        // yields null and the entry is skipped.
                        preferences.all[name]
                    } else {
                        null
                    }
                    // A stored value of the wrong type is skipped silently: for
                    // {"bk":"a","sk":"prefs/n","type":1} an Int, Long or Float is put, but a
                    // String or Double under that key is not.
                    if (value != null) {
                        when (valueType) {
                            1 -> if (value is String) {
                                bundle.putString(bundleKey, value)
                            }
                            2 -> when (value) {
                                is Int -> bundle.putInt(bundleKey, value)
                                is Long -> bundle.putLong(bundleKey, value)
                                is Float -> bundle.putFloat(bundleKey, value)
                            }
                            else -> if (value is Boolean) {
                                bundle.putBoolean(bundleKey, value)
                            }
                        }
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        @Throws(u8.j_2::class)
        fun obtainClient(context: Context): u9.c_2 {
            // Every Exception from creating the client is wrapped in u8.j_2; Errors pass through
            // unwrapped.
            try {
                return u9.c_2.c(context, u9.c_2.b)
            } catch (e: Exception) {
                throw u8.j_2(e)
            }
        }

        /** Creates a channel; bit 1 of [defaultsMask] defaults the capacity, bit 2 the overflow strategy. */
        @JvmStatic
        fun createChannel(capacity: Int, defaultsMask: Int, onBufferOverflow: kc.a_2?): kc.e_2 {
            var channelCapacity = capacity
            var overflow = onBufferOverflow
            // The mask bits override the arguments: bit 1 forces capacity 0 and bit 2 forces
            // SUSPEND, so capacity 5 with mask 2 and another overflow gives kc.e_2(5).
            if ((defaultsMask and 1) != 0) {
                channelCapacity = 0
            }
            if ((defaultsMask and 2) != 0) {
                overflow = kc.a_2.SUSPEND
            }
            // For -2 and 0, a non-suspending overflow gives a one-slot kc.o_2 with that overflow;
            // Int.MAX_VALUE ignores the overflow; any other value gives kc.e_2 or kc.o_2 sized to
            // the capacity.
            return when (channelCapacity) {
                -2 -> if (overflow == kc.a_2.SUSPEND) {
                    kc.e_2(kc.h_2.b)
                } else {
                    kc.o_2(1, overflow)
                }
                -1 -> {
                    // CONFLATED (-1) accepts only SUSPEND and is built as a one-slot channel that
                    // drops the oldest element.
                    if (overflow != kc.a_2.SUSPEND) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    kc.o_2(1, kc.a_2.DROP_OLDEST)
                }
                0 -> if (overflow == kc.a_2.SUSPEND) {
                    kc.e_2(0)
                } else {
                    kc.o_2(1, overflow)
                }
                Int.MAX_VALUE -> kc.e_2(Int.MAX_VALUE)
                else -> if (overflow == kc.a_2.SUSPEND) {
                    kc.e_2(channelCapacity)
                } else {
                    kc.o_2(channelCapacity, overflow)
                }
            }
        }

        /** Vertical lazy list layout. */
        @JvmStatic
        fun lazyList(
            modifier: s1.p_2,
            state: f0.u_2,
            contentPadding: d0.s0_2,
            flingBehavior: a0.s_2,
            userScrollEnabled: Boolean,
            overscroll: y.i_2,
            horizontalAlignment: s1.e_2,
            verticalArrangement: d0.g_2,
            content: (Any?) -> Unit,
            composer: c1.p_2,
            changed: Int,
            changed1: Int,
        ) {
            val c = composer as c1.m0_2
            c.X(924924659)
            // Each parameter has its own field in `changed`; when the caller leaves a field zero,
            // it is filled by comparing the argument through c.f, c.g or c.h, and the higher of
            // the two constants is taken when that call returns true.
            var dirty = if ((changed and 6) == 0) (if (c.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.f(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                // These two fields compare the fixed values false and true rather than parameters,
                // and 0x2000000 is set outright for a field whose argument is not compared.
                dirty = dirty or (if (c.g(false)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (c.g(true)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (c.f(flingBehavior)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (c.g(userScrollEnabled)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (c.f(overscroll)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or 0x2000000
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (c.f(horizontalAlignment)) 536870912 else 268435456)
            }
            // 0x1b0 is always added to the second mask, and verticalArrangement and content fill
            // its other fields the same way.
            var dirty1 = (if ((changed1 and 6) == 0) changed1 or (if (c.f(verticalArrangement)) 4 else 2) else changed1) or 0x1b0
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (c.h(content)) 2048 else 1024)
            }
            // The body is skipped through c.R only when c.O returns false; otherwise it rebuilds
            // whatever its cached values need.
            if (c.O(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 0x493) != 1170)) {
                c.T()
                if ((changed and 1) != 0 && !c.y()) {
                    c.R()
                }
                val defaultsDirty = dirty and 0xf1ffffff.toInt()
                c.q()
                val shifted = defaultsDirty shr 3
                val stateBits = shifted and 0xe
                val providerBits = stateBits or (dirty1 shr 6 and 0x70)
                val latestContent = c1.j_2.v(content, c)
                // The field's bits decide whether c.f(state) is consulted: bits 4 mean changed
                // with no call, bits 2 give (2 xor 6) = 4, which is not above 4, so unchanged, and
                // bits 0 give 6 > 4, so c.f(state) decides.
                val providerChanged = (providerBits and 0xe xor 6) > 4 && c.f(state) || (providerBits and 6) == 4
                var itemProvider = c.L()
                val empty = c1.o_2.a
                // As in every cached value below, the value from c.L() is rebuilt and passed to
                // c.g0 when a dependency is reported changed or the slot holds the c1.o_2.a
                // sentinel.
                if (providerChanged || itemProvider === empty) {
                    val intervals = f0.c_2()
                    intervals.a = c1.q1_2(Int.MAX_VALUE)
                    intervals.b = c1.q1_2(Int.MAX_VALUE)
                    val contentState = f0.k_2(latestContent, 0)
                    val policy = c1.f_2.g
                    val contentDerived = c1.c0_2(contentState, policy)
                    val providerFactory = a0.l(2, contentDerived, state, intervals)
                    val providerDerived = c1.c0_2(providerFactory, policy)
                    // The provider is created from providerDerived together with the strings
                    // naming its value getter, so each call reads the derived value current at
                    // that moment.
                    itemProvider = f0.l(0, 0, c1.c3_2::class.java, providerDerived, "value", "getValue()Ljava/lang/Object;")
                    c.g0(itemProvider)
                }
                val itemProviderLambda = itemProvider as dc.g_2
                val shifted9 = defaultsDirty shr 9
                val semanticBits = stateBits or (shifted9 and 0x70)
                val stateChanged = (semanticBits and 0xe xor 6) > 4 && c.f(state) || (semanticBits and 6) == 4
                val semanticChanged =
                    ((semanticBits and 0x70 xor 0x30) > 32 && c.g(true) || (semanticBits and 0x30) == 32) or stateChanged
                var semanticState = c.L()
                if (semanticChanged || semanticState === empty) {
                    semanticState = f0.d_2(state)
                    c.g0(semanticState)
                }
                val semantics = semanticState as f0.d_2
                var scopeHolder = c.L()
                // The scope holder has no dependencies, so it is created only while the slot still
                // holds the sentinel.
                if (scopeHolder === empty) {
                    scopeHolder = c1.j_2.k(c)
                    c.g0(scopeHolder)
                }
                val coroutineScope = scopeHolder as ic.a0_2
                val graphicsContext = c.j(t2.l1_2.g) as z1.x_2
                // stickyFactory is g0.w0.a only while the t2.l1_2.w value is false; otherwise null
                // is passed on.
                val stickyFactory: g0.h_2? = if (!(c.j(t2.l1_2.w) as Boolean)) g0.w0.a else null
                val shifted18 = dirty1 shl 18
                // measureDirty moves fields from both masks into the positions checked below, so
                // each comparison reads the field of the argument it guards.
                val measureDirty = (defaultsDirty and 0xfff0) or (shifted9 and 0x380000) or (shifted18 and 0x1c00000) or
                    (shifted18 and 0xe000000) or (dirty1 shl 27 and 0x70000000)
                val stateArgChanged = (measureDirty and 0x70 xor 0x30) > 32 && c.f(state) || (measureDirty and 0x30) == 32
                val firstChanges = ((measureDirty and 0x380 xor 0x180) > 256 && c.f(contentPadding) || (measureDirty and 0x180) == 256) or
                    stateArgChanged or
                    ((measureDirty and 0x1c00 xor 0xc00) > 2048 && c.g(false) || (measureDirty and 0xc00) == 2048) or
                    ((0xe000 and measureDirty xor 0x6000) > 16384 && c.g(true) || (measureDirty and 0x6000) == 16384) or
                    // The fixed 0 and null arguments also take part in the change check, so the
                    // policy depends on every value passed to f0.o_2.
                    c.d(0) or
                    ((measureDirty and 0x380000 xor 0x180000) > 1048576 && c.f(horizontalAlignment) || (measureDirty and 0x180000) == 1048576) or
                    ((measureDirty and 0x1c00000 xor 0xc00000) > 8388608 && c.f(null))
                val policyChanged = ((measureDirty and 0xe000000 xor 0x6000000) > 67108864 && c.f(null)) or firstChanges or
                    ((measureDirty and 0x70000000 xor 0x30000000) > 536870912 && c.f(verticalArrangement) || (measureDirty and 0x30000000) == 536870912) or
                    c.f(graphicsContext) or c.f(stickyFactory)
                var measurePolicy = c.L()
                if (policyChanged || measurePolicy === empty) {
                    measurePolicy = f0.o_2(
                        state, contentPadding, itemProviderLambda, verticalArrangement, coroutineScope, graphicsContext,
                        stickyFactory, horizontalAlignment
                    )
                    c.g0(measurePolicy)
                }
                val orientation = a0.b2_2.Vertical
                val scrollModifier: s1.p_2
                // Each branch is bracketed by c.W with its own key and closed by c.p(false); with
                // scrolling disabled no scroll state is created and the plain s1.m_2.a modifier is
                // used.
                if (userScrollEnabled) {
                    c.W(-2077147368)
                    val scrollChanged = ((shifted and 0xe xor 6) > 4 && c.f(state) || (shifted and 6) == 4) or c.d(0)
                    var scrollState = c.L()
                    if (scrollChanged || scrollState === empty) {
                        scrollState = f0.e_2(state)
                        c.g0(scrollState)
                    }
                    scrollModifier = g0.l.g(scrollState as f0.e_2, state.o, orientation)
                    c.p(false)
                } else {
                    c.W(-2076718545)
                    c.p(false)
                    scrollModifier = s1.m_2.a
                }
                // Modifier order sets which layer wraps which: the state modifiers come first,
                // then the g0.l.h semantics, then scrolling and state.n.i, with y.n_2.q wrapping
                // them all with overscroll and fling handling.
                g0.l.a(
                    itemProviderLambda,
                    y.n_2.q(
                        g0.l.h(modifier.d(state.l_2).d(state.m), itemProviderLambda, semantics, orientation, userScrollEnabled)
                            .d(scrollModifier).d(state.n.i),
                        state, orientation, overscroll, userScrollEnabled, flingBehavior, state.g
                    ),
                    state.p, measurePolicy as f0.o_2, c, 0
                )
            } else {
                c.R()
            }
            val scope = c.r()
            if (scope != null) {
                // Stores an f0.m_2 that holds every argument together with the original change
                // masks.
                scope.d = f0.m_2(
                    modifier, state, contentPadding, flingBehavior, userScrollEnabled, overscroll, horizontalAlignment,
                    verticalArrangement, content, changed, changed1
                )
            }
        }

        /** Runs a side effect on the current context and view, skipped in inspection mode. */
        @JvmStatic
        fun contextViewEffect(composer: c1.p_2, changed: Int) {
            val c = composer as c1.m0_2
            c.X(1160928924)
            if (c.O(changed and 1, changed != 0)) {
                // When the t2.w1_2.a value is true the scope is updated with 2 and the function
                // returns before the view or context is read.
                if (c.j(t2.w1_2.a) as Boolean) {
                    val scope = c.r()
                    if (scope != null) {
                        scope.d = c1.i_2(changed, 2)
                    }
                    return
                }
                val view = c.j(t2.m0_2.f) as View
                val context = c.j(t2.m0_2.b) as Context
                // The effect is rebuilt when either the context or the view differs, as reported
                // by c.h, and is then handed to c1.j_2.g on every run.
                val dependenciesChanged = c.h(context) or c.h(view)
                var effect = c.L()
                if (dependenciesChanged || effect === c1.o_2.a) {
                    effect = c1.k1_2(2, context, view)
                    c.g0(effect)
                }
                c1.j_2.g(effect as () -> Unit, c)
            } else {
                c.R()
            }
            val scope = c.r() ?: return
            // The normal exit records 3, where the early exit records 2.
            scope.d = c1.i_2(changed, 3)
        }

        /** Banner offering an available update; shows nothing while no update is known. */
        @JvmStatic
        fun updateBanner(
            modifier: s1.p_2,
            onUpdate: () -> Unit,
            viewModel: s7.c_2?,
            composer: c1.p_2,
            changed: Int,
        ) {
            val c = composer as c1.m0_2
            c.X(-1320356576)
            var dirty = if ((changed and 6) == 0) (if (c.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.h(onUpdate)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // The viewModel field is always marked 0x80 without comparing the argument.
                dirty = dirty or 0x80
            }
            val resolvedViewModel: s7.c_2?
            if (c.O(dirty and 1, (dirty and 0x93) != 146)) {
                c.T()
                val innerDirty: Int
                val activeViewModel: s7.c_2
                // On this path the passed viewModel is required, and null throws at `!!`; on the
                // other path it is obtained from hd.l.x0 and the argument is ignored.
                if ((changed and 1) != 0 && !c.y()) {
                    c.R()
                    // Both paths clear the viewModel field (0x380) before the mask is used for
                    // calls below.
                    innerDirty = dirty and 0x380.inv()
                    activeViewModel = viewModel!!
                } else {
                    activeViewModel = hd.l.x0(c)
                    innerDirty = dirty and 0x380.inv()
                }
                resolvedViewModel = activeViewModel
                c.q()
                // The banner needs s7.d_2.a; when it is null the scope is recorded with 0 and
                // nothing is drawn.
                val update = (s9.a_2.o(activeViewModel.h, c).value as s7.d_2).a
                if (update == null) {
                    val scope = c.r()
                    if (scope != null) {
                        scope.d = v7.a_2(modifier, onUpdate, activeViewModel, changed, 0)
                    }
                    return
                }
                // The update's b value fills the banner string's placeholder.
                val message = od.b_2.Y(R.string.update_banner, arrayOf<Any?>(update.b), c)
                val level = b7.l.Info
                val action = od.b_2.Z(c, R.string.update_banner_action)
                // The click handler is rebuilt when the view model differs or when the onUpdate
                // field reads 32, that is, known to have changed.
                val dependenciesChanged = c.h(activeViewModel) or ((innerDirty and 0x70) == 32)
                var onClick = c.L()
                if (dependenciesChanged || onClick === c1.o_2.a) {
                    onClick = pd.q5_2(9, activeViewModel, onUpdate)
                    c.g0(onClick)
                }
                // The modifier is the second argument of hd.l.J, so its field (bits 1–3 of
                // innerDirty) is shifted by 3 into the 0x70 position, with 0x180 added for the
                // third argument.
                hd.l.J(message, modifier, level, action, onClick as () -> Unit, false, c, (innerDirty shl 3 and 0x70) or 0x180)
            } else {
                c.R()
                resolvedViewModel = viewModel
            }
            val scope = c.r() ?: return
            // The resolved view model is recorded with 1, so a later call reuses it.
            scope.d = v7.a_2(modifier, onUpdate, resolvedViewModel, changed, 1)
        }

        /** Feeds a pointer change into the velocity tracker, resetting it on down and after a pause on up. */
        @JvmStatic
        fun applyTouchState(tracker: d6.j_2, change: m2.w_2, offset: Long) {
            val velocity = tracker.c as com.google.android.gms.internal.ads.d10
            val xTracker = velocity.c as n2.d_2
            val yTracker = velocity.b as n2.d_2
            val isDown = m2.v_2.b(change)
            val uptime = change.b

            // A down change clears both trackers and zeroes the stored time, so no sample from an
            // earlier gesture affects the new one.
            if (isDown) {
                kb.m_2.r0(null, yTracker.d)
                yTracker.e = 0
                kb.m_2.r0(null, xTracker.d)
                xTracker.e = 0
                velocity.a = 0L
            }

            // When m2.v_2.d is false, every historical sample is added before the current one,
            // each position shifted by offset through y1.b_2.e.
            if (!m2.v_2.d(change)) {
                val history: List<*> = change.m ?: emptyList<Any?>()
                for (index in 0 until history.size) {
                    val historical = history[index] as m2.c_2
                    velocity.a(historical.a, y1.b_2.e(historical.e, offset))
                }
                velocity.a(uptime, y1.b_2.e(change.n, offset))
            }

            // When m2.v_2.d is true and more than 40 ms have passed since the stored time, both
            // trackers are cleared: last 1000 and now 1050 clears them, while now 1030 keeps them.
            if (m2.v_2.d(change) && uptime - velocity.a > 40L) {
                kb.m_2.r0(null, yTracker.d)
                yTracker.e = 0
                kb.m_2.r0(null, xTracker.d)
                xTracker.e = 0
                velocity.a = 0L
            }

            // Stored after the gap check so that the check compares against the previous call's
            // time.
            velocity.a = uptime
        }

        /** Walks from [index] up through its parent groups in the writer, collecting one entry per group. */
        @JvmStatic
        fun collectItems(writer: f1.k_2, child: Int?, index: Int, parentIndex: Int?): List<*> {
            var childInfo: Any? = child
            // When writer.w is set or writer.p() returns zero, there is nothing to walk and an
            // empty list is returned.
            if (writer.w || writer.p() == 0) {
                return emptyList<Any?>()
            }
            val collector: c1.u2 = r1.l(1, writer)
            var parent: Int
            // An explicit parentIndex wins; otherwise writer.v is used, and if it is negative the
            // value is computed with writer.E for the index.
            if (parentIndex != null) {
                parent = parentIndex
            } else {
                parent = writer.v
                if (parent < 0) {
                    parent = writer.E(writer.b, index)
                }
            }
            // When no child is given, the first entry gets the difference between writer.i and
            // writer.N for the index, plus the b of the entry in writer.s when one exists.
            if (child == null) {
                val slotOffset = writer.i - writer.N(writer.b, writer.r(index))
                val sizes = writer.s
                val extra = if (sizes != null) (sizes.b(index) as t.z_2?)?.b ?: 0 else 0
                childInfo = slotOffset + extra
            }

            var current = index
            var key: Int
            // Each group takes 5 ints in the groups array; when the index lies past the end, the
            // walk starts one level up at the parent instead.
            val address = writer.r(current) * 5
            val groups = writer.b
            if (address < groups.size) {
                key = writer.s(current)
            } else {
                val next = if (parent >= 0) writer.E(groups, parent) else parent
                key = writer.s(parent)
                current = parent
                parent = next
            }

            while (current >= 0) {
                val slot = writer.r(current)
                // Data is recorded only when flag 0x20000000 is set in the group's second int;
                // otherwise the sentinel is recorded.
                collector.k(
                    key,
                    if ((writer.b[slot * 5 + 1] and 0x20000000) != 0) writer.t(current) else c1.o_2.a,
                    writer.O(current),
                    childInfo
                )
                // The next entry receives the value from writer.b for the group just recorded,
                // linking each parent to the child it was reached from.
                childInfo = writer.b(current)
                if (parent >= 0) {
                    val next = writer.E(writer.b, parent)
                    key = writer.s(parent)
                    current = parent
                    parent = next
                    continue
                }
                current = parent
            }

            return collector.c as ArrayList<*>
        }

        /** Remembers a boolean state that is kept up to date from the interaction source. */
        @JvmStatic
        fun rememberFlag(interactionSource: b0.k_2, composer: c1.p_2): c1.i1_2 {
            val c = composer as c1.m0_2
            var stateHolder = c.L()
            val empty = c1.o_2.a
            // Both the flag and the effect are created only while their slots hold the sentinel,
            // so every call returns the same c1.i1_2 instance.
            if (stateHolder === empty) {
                stateHolder = c1.j_2.q(false)
                c.g0(stateHolder)
            }
            val flag = stateHolder as c1.i1_2
            var effect = c.L()
            if (effect === empty) {
                effect = b0.g_2(interactionSource, flag, null, 0)
                c.g0(effect)
            }
            // The effect is passed together with interactionSource as the key to c1.j_2.f.
            c1.j_2.f(composer, interactionSource, effect as (Any?, Any?) -> Any?)
            return flag
        }

        /** Returns true if the point is in the rect. */
        @JvmStatic
        fun containsPoint(rect: y1.c_2, x: Float, y: Float): Boolean {
            val left = rect.a
            // All four edges count as inside: for a = 0, b = 0, c = 10, d = 5, the point (10, 5)
            // is contained and (10.01, 5) is not; NaN coordinates fail every comparison.
            if (x <= rect.c && left <= x) {
                val top = rect.b
                if (y <= rect.d && top <= y) {
                    return true
                }
            }
            return false
        }

        /** Searches the groups in `[start, end)` for the composition context whose key equals [key]. */
        @JvmStatic
        fun findTagIndex(reader: f1.g_2, key: c1.s_2, start: Int, end: Int): Int? {
            val groups = reader.b
            var index = start
            while (true) {
                // An empty or used-up range yields null, so a search that finds no match returns
                // null.
                if (index >= end) {
                    return null
                }
                // The int at offset 3 of the group spans the group and its descendants, so adding
                // it to index skips directly to the next sibling.
                val next = groups[index * 5 + 3] + index
                // A group matches only with key 206, data equal to c1.q_2.e, and a holder whose
                // a() is a c1.j0_2 with c equal to key; failed casts give null and the group is
                // passed over.
                if (reader.j(index) && reader.i(index) == 206 && reader.p(groups, index) == c1.q_2.e) {
                    val holder = reader.h(index, 0) as? c1.o2
                    val observer = holder?.a()
                    val context = observer as? c1.j0_2
                    if (context != null && context.c == key) {
                        return index
                    }
                }
                // Children are searched depth-first before the sibling, so the first match in
                // group order is returned.
                if (reader.d(index)) {
                    index++
                    val found = findTagIndex(reader, key, index, next)
                    if (found != null) {
                        return found
                    }
                }
                index = next
            }
        }

        /** Offset to apply to a left-to-right line that is ellipsized and starts left of the layout. */
        @JvmStatic
        public fun measureEllipsisLeftOffset(layout: Layout, line: Int, paint: Paint): Float {
            val lineLeft = layout.getLineLeft(line)

            // Applies only to ellipsized left-to-right lines whose left edge is negative; every
            // other line gets 0.
            return if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT && lineLeft < 0) {
                val ellipsisStart = layout.getLineStart(line) + layout.getEllipsisStart(line)
                val ellipsisStartX = layout.getPrimaryHorizontal(ellipsisStart)

                val lineLeftX = ellipsisStartX - lineLeft
                val ellipsisTotalWidth = lineLeftX + paint.measureText("\u2026")

                return when (layout.getParagraphAlignment(line)) {
                    // With width 100, lineLeft −20, ellipsis start x 70 and an ellipsis 8 wide,
                    // the total is 98: centred gives (100 − 98) / 2 + 20 = 21, other alignments
                    // 100 − 98 + 20 = 22.
                    Layout.Alignment.ALIGN_CENTER -> ((layout.getWidth() - ellipsisTotalWidth) / 2) + abs(lineLeft)
                    else -> layout.getWidth() - ellipsisTotalWidth + abs(lineLeft)
                }
            } else 0f
        }

        /** Offset to apply to a right-to-left line that is ellipsized and extends past the layout width. */
        @JvmStatic
        public fun measureEllipsisRightOffset(layout: Layout, line: Int, paint: Paint): Float {
            if (layout.getEllipsisCount(line) > 0) {
                val paragraphDirection = layout.getParagraphDirection(line)

                if (paragraphDirection == Layout.DIR_RIGHT_TO_LEFT) {
                    // Applies only to ellipsized right-to-left lines whose right edge goes past
                    // the layout width; every other line gets 0.
                    if (layout.getWidth() < layout.getLineRight(line)) {
                        val ellipsisStart = layout.getLineStart(line) + layout.getEllipsisStart(line)
                        val ellipsisStartX = layout.getPrimaryHorizontal(ellipsisStart)

                        val lineLeftX = layout.getLineRight(line) - ellipsisStartX
                        val ellipsisTotalWidth = lineLeftX + paint.measureText("\u2026")

                        return when (layout.getParagraphAlignment(line)) {
                            // With width 100, lineRight 120, ellipsis start x 40 and an ellipsis 8
                            // wide, the total is 88: centred gives −20 − 6 = −26, other alignments
                            // −20 − 12 = −32, a leftward shift.
                            Layout.Alignment.ALIGN_CENTER -> layout.getWidth() - layout.getLineRight(line) - ((layout.getWidth() - ellipsisTotalWidth) / 2)
                            else -> layout.getWidth() - layout.getLineRight(line) - (layout.getWidth() - ellipsisTotalWidth)
                        }
                    }
                }
            }
            return 0f
        }

        /** Picks the direction at [offset], using the neighbouring offsets' lines to decide. */
        @JvmStatic
        public fun resolveCursorAnchor(text: d3.k0_2, offset: Int): o3.j_2 {
            val layout = text.a
            val offsetMapping = text.b
            // Empty text always takes the g path.
            if (layout.a.d.length != 0) {
                val line = offsetMapping.d(offset)
                // Shared-line tests skip the neighbours that fall outside the text; if either
                // neighbour lies on the same line the a path is used, otherwise, for example a
                // one-character line, the g path.
                if (offset != 0 && line == offsetMapping.d(offset - 1) ||
                    offset != layout.a.d.length && line == offsetMapping.d(offset + 1)
                ) {
                    return text.a(offset)
                }
            }
            return text.g(offset)
        }

        /** Packs [f] into the low 32 bits of [bits]. */
        @JvmStatic
        fun packFloatWith(bits: Long, f: Float): Long {
            // The mask stops sign extension: −1f has raw bits 0xBF800000, which toLong() alone
            // turns into 0xFFFFFFFFBF800000. The low half of bits is ORed, not cleared, so it
            // should be zero on entry.
            return bits or (java.lang.Float.floatToRawIntBits(f).toLong() and 4294967295L)
        }

        /**
         * Sets the high half to 1 and the low half to the float: 3 packs to 0x1_40400000. Ints
         * above 2^24 lose precision, as 16777217 becomes 16777216f.
         */
        @JvmStatic
        fun packIntToLong(i: Int) = packFloatWith(
            0x1_0000_0000L, i.toFloat()
        )

        /**
         * The double is narrowed to the nearest float before packing.
         */
        @JvmStatic
        fun packDoubleToLong(d: Double) = packFloatWith(
            0x1_0000_0000L, d.toFloat()
        )
    }

    override fun hashCode(): Int {
        return when (kind) {
            // Hashing the simple name keeps hashCode consistent with toString for kind 20.
            20 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    abstract fun select(name: String, items: List<*>): List<*>

    override fun toString(): String {
        return when (kind) {
            // For kind 20 a subclass named Foo prints as "Foo"; other kinds print Object's
            // ClassName@hash form.
            20 -> this::class.simpleName!!
            else -> super.toString()
        }
    }
}
