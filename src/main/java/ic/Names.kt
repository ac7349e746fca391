package ic

/** R8 name of kotlinx.coroutines' CoroutineScope (package ic; mapping only, see c1/Names.kt). */
typealias a0_2 = kotlinx.coroutines.CoroutineScope
