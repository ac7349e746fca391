/*
 * Reports whether a tracker's text equals the text its latest layout result was built from; kinds
 * 0 and 1 add a null check on the tracker.
 */
package lambdas

import textlayout.AnnotatedText
import textlayout.LayoutResult

class StateCheckFunction(
    val state: GestureTracker?,
    val kind: Int
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        when (kind) {
            // Kinds 0 and 1 behave the same: they return false without a tracker and otherwise run
            // the kind 2 check.
            0 -> {
                val tracker = state
                return if (tracker != null) StateCheckFunction(tracker, 2).invoke() else false
            }
            1 -> {
                val tracker = state
                return if (tracker != null) StateCheckFunction(tracker, 2).invoke() else false
            }
            else -> {
                val tracker = state!!
                val other = tracker.text
                val local = tracker.layoutResult
                val value = local.value
                // With no layout yet, b is null, so the result is true only if text is null as
                // well.
                val b: AnnotatedText? = (value as LayoutResult?)?.input?.text
                return other == b
            }
        }
    }
}
