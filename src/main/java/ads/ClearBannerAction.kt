package ads

import kotlinx.coroutines.flow.update

/** Clears the banner while [sessionTag] is still the view model's active one. */
class ClearBannerAction(private val enabled: Boolean, private val viewModel: MainViewModel, private val sessionTag: String) : () -> Unit {
    /**
     * The tag check keeps a callback from an older session from clearing a newer session's banner.
     */
    override fun invoke() {
        // When enabled is false, nothing happens whatever the tag.
        if (enabled && viewModel.activeSessionTag == sessionTag) viewModel.localState.update { it.copy(banner = null) }
    }
}
