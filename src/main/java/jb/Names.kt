/* R8 name of kotlin.Unit (package jb). Mapping only; see c1/Names.kt for the rules. */
package jb

/** a = Unit (the instance). */
object z_2 {
    @JvmField val a: Unit = Unit
}
