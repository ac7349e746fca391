package app.ui2

import app.update2.UpdateController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Update" on the update-required screen: the in-app update prompt when it can be shown, else the
 * server's update link (app.ui.DispatchingLambda kind 26 with SuspendLambdaBranch's else branch).
 */
class UpgradeAction(
    private val scope: CoroutineScope,
    private val updates: UpdateController,
    private val openUrl: (String) -> Unit,
) : (Any?) -> Any? {
    /**
     * Returns at once. The prompt and the link are handled later in the launched coroutine.
     */
    override fun invoke(url: Any?): Any? {
        scope.launch {
            // A null or non-String url becomes "", so only the in-app prompt is tried.
            val text = url as? String ?: ""
            // openUrl runs only when the prompt was not shown and the link is not blank.
            if (!updates.showPrompt() && text.isNotBlank()) openUrl(text)
        }
        return Unit
    }
}
