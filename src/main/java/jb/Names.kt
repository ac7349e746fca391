/* R8 names of kotlin.Unit and kotlin.Deprecated (package jb). Mapping only; see c1/Names.kt for the rules. */
package jb

/** a = Unit (the instance). */
object z_2 {
    @JvmField val a: Unit = Unit
}

/** kotlin.Deprecated (app.lifecycle.LocalLifecycleOwnerProvider skips a getter that carries it). */
typealias c_2 = Deprecated
