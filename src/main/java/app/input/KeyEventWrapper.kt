/*
 * Wraps a KeyEvent so that equality and hashing defer to the event's own equals and hashCode.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(
    val keyEvent: KeyEvent,
) {
    override fun equals(other: Any?): Boolean =
        other is KeyEventWrapper && keyEvent == other.keyEvent

    override fun hashCode(): Int =
        keyEvent.hashCode()

    override fun toString(): String =
        "KeyEvent(nativeKeyEvent=$keyEvent)"

}
