/* R8 names of kotlin function types (package wb). Mapping only; see c1/Names.kt for the rules. */
package wb

/**
 * On the JVM these are Function0 to Function3, the types the Java facades take.
 */
typealias a_2 = () -> Any?
typealias c_2 = (Any?) -> Any?
typealias e_2 = (Any?, Any?) -> Any?
typealias f_2 = (Any?, Any?, Any?) -> Any?
