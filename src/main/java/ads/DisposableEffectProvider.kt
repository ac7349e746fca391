/*
 * Works like DisposableEffectFactory, but kind 0 passes 10's neighbour code 11 to g0.u_2, and
 * other kinds return content.a instead of content itself.
 */
package ads

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope

class DisposableEffectProvider(
    val content: Content,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                arg as DisposableEffectScope
                return g0.u_2(11, content)
            }
            else -> {
                arg as Context
                return content.a
            }
        }
    }
}
