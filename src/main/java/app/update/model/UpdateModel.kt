package app.update.model

import java.io.File

/** What one look at the update manifest found. */
sealed interface UpdateCheckResult {
    /**
     * This is returned only for a versionCode above the installed one, with an artifact chosen.
     */
    data class Available(val update: UpdateInfo) : UpdateCheckResult
    /**
     * This is also returned when the manifest has no latest release.
     */
    data object UpToDate : UpdateCheckResult

    /** The manifest is for another package, or has no artifact for this device's ABIs. */
    data object Unknown : UpdateCheckResult
    /**
     * The text is "network: " plus the exception class name, or "bad manifest".
     */
    data class Error(val error: String) : UpdateCheckResult
}

/** The manifest's latest release, keeping only artifacts that have a URL and a hash. */
data class UpdateRelease(
    val versionCode: Int,
    val versionName: String,
    val packageName: String,
    val notes: String,
    val mandatory: Boolean,
    val minSupportedCode: Int,
    val signerSha256: String?,
    val artifacts: List<UpdateArtifact>,
)

/** One APK of a release; [sha256] is lowercase hex. */
data class UpdateArtifact(val size: Long, val abi: String, val url: String, val sha256: String)

/** A newer release with the artifact chosen for this device; [signature] is the signer's SHA-256 or null. */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val notes: String,
    val mandatory: Boolean,
    val artifact: UpdateArtifact,
    val signature: String?,
)

/** Where the download and install of an update stand. */
sealed interface UpdateProgress {
    data object Idle : UpdateProgress
    data class Downloading(val bytesRead: Long, val totalBytes: Long) : UpdateProgress
    data class Failure(val kind: ErrorKind) : UpdateProgress

    /** The APK is downloaded and verified; hand [file] to the installer. */
    data class Ready(val file: File) : UpdateProgress
}

enum class ErrorKind { NETWORK, CORRUPTED, NO_SPACE, SIGNATURE_MISMATCH, NOT_ALLOWED, UNKNOWN }
