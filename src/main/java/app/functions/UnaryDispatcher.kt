/*
 * Forwards its argument to z71.a along with the stored reference and g91 value. p3 0 casts the
 * argument to xr, and any other p3 casts it to eo2.
 */
package app.functions

import kotlin.jvm.internal.Ref
import yads.eo2
import yads.g91
import yads.xr
import yads.z71

class UnaryDispatcher(
    @JvmField val pointerTimestamp_client: Ref.ObjectRef<Any?>,
    @JvmField val hit_path: g91,
    @JvmField val p3: Int
) : (Any?) -> Any? {
    override fun invoke(result_of_method_1: Any?): Any? =
        when (p3) {
            0 -> z71.a(pointerTimestamp_client, hit_path, result_of_method_1 as xr)
            else -> z71.a(pointerTimestamp_client, hit_path, result_of_method_1 as eo2)
        }
}
