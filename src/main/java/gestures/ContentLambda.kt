package gestures

import ads.UiState
import androidx.compose.runtime.Composer

/**
 * Content lambda of the main screen's connected-only part (kind 8: traffic and connection time), in
 * compiled form: invoked with (AnimatedVisibilityScope, composer, changed).
 */
class ContentLambda(val kind: Int, val state: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        home.HomeScreen.Traffic(state as UiState, composer as Composer, 0)
        return Unit
    }
}
