/* R8 names of Compose ui.node (package s2) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package s2

/** ComposeUiNode factory (ComposeUiNode.Constructor). */
typealias a0_2 = () -> Any?
/** A ComposeUiNode setter (ComposeUiNode.SetModifier, ...). */
typealias e_2 = Function2<*, *, *>
/** A ComposeUiNode block for Updater.reconcile. */
typealias d_2 = Function1<*, *>
