package app.settings

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.zennoza.vpn.IconLoader
import kotlinx.coroutines.CoroutineScope

/** Loads an app icon into [target] (AdLoadCoroutine kind 17, moved here); the effect of SettingsUi.showAppIcon. */
class IconLoad(
    private val loader: IconLoader,
    private val packageName: String,
    private val target: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled form's constructor, with the continuation slot of the lambda it was (always null). */
    constructor(loader: IconLoader, packageName: String, target: MutableState<Any?>, completion: Any?) :
        this(loader, packageName, target)

    /**
     * If loader throws, the exception reaches the caller and target keeps its previous value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = loader.invoke(packageName)
        // A null bitmap is stored as well, so the target is cleared when loading yields nothing.
        target.value = bitmap as Bitmap?
    }
}
