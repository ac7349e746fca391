package app.device

/**
 * Non-secret facts about this device and install.
 */
data class DeviceFacts(
    val installId: String,
    val androidIdHash: String?,
    val model: String,
    val manufacturer: String,
    val sdkInt: Int,
    val appVersion: String = "0.2.3",
    val appVersionCode: Int = 5,
    val appSig: String?,
    val rooted: Boolean,
    val emulator: Boolean,
    val debuggable: Boolean,
    val lang: String,
    val tz: String,
)
