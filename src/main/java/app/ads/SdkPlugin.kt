package app.ads

import android.content.Context

/**
 * Contract for ad SDK plugins. SdkPlugin.java is the compiled form of this interface; Kotlin
 * plugins override the suspending load, which the Java form cannot declare.
 */
interface SdkPlugin {

    /**
     * Called once per plugin by SDK initialization; exceptions are caught and logged there.
     */
    fun init(context: Context)

    /**
     * The result is one of AdLoaded, AdLoadFailed or NoFillResult for the given format and unit
     * id.
     */
    suspend fun load(context: Context, format: String, unitId: String): LoadResult
}
