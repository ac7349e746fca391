package ads

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

/**
 * The connect button's semantics: a button whose description is its label and whose state is the
 * connection state (app.functions.TwoArgCallback kind 22 in the compiled code).
 */
class IndicatorSemantics(private val label: String, private val state: String) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        // The receiver is typed Any? to fit the (Any?) -> Unit shape. Anything but a
        // SemanticsPropertyReceiver throws ClassCastException here.
        with(receiver as SemanticsPropertyReceiver) {
            role = Role.Button
            contentDescription = label
            stateDescription = state
        }
    }
}
