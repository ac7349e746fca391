/*
 * Checks a remote update manifest against the installed app, then downloads and verifies the
 * chosen APK into an "updates" folder under the cache directory. checkForUpdate fetches the
 * manifest on the io dispatcher and normalises the newest release. It compares that release with
 * the installed version code and picks the artifact that best fits the device ABIs. apkFileFor and
 * apkFileName give the path that downloadAndVerify writes to. cleanupArtifacts deletes the entries
 * of that same folder.
 */
package app.update

import android.content.Context
import android.os.Build
import app.zennoza.vpn.feature.selfupdate.data.UpdateManifestDto
import app.zennoza.vpn.feature.selfupdate.data.UpdateManifestFetcher
import app.logging.Dispatchers
import app.logging.Logger
import app.logging.SinkLogger
import app.update.model.UpdateCheckResult.UpToDate
import app.update.model.UpdateArtifact
import app.update.model.UpdateCheckResult
import app.update.model.UpdateInfo
import app.update.model.UpdateRelease
import app.update.model.UpdateProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException

class UpdateRepository(
    private val context: Context,
    @JvmField val http: OkHttpClient,
    private val downloadConfig: UpdateConfig,
    val dispatchers: Dispatchers,
    private val logger: Logger,
) {
    /**
     * Manifest keys that the DTO lacks are skipped, so they do not cause a SerializationException.
     */
    @JvmField val json = Json { ignoreUnknownKeys = true }

    suspend fun checkForUpdate(): UpdateCheckResult {
        // Network errors report only the exception class name. SerializationException and
        // IllegalArgumentException are both logged and both become "bad manifest".
        val manifest = try { fetchManifest() } catch (e: IOException) {
            return UpdateCheckResult.Error("network: ${e.javaClass.simpleName}")
        } catch (e: SerializationException) { (logger as SinkLogger).warn("FWNet", "Манифест обновлений не разобрался", e); return UpdateCheckResult.Error("bad manifest") } catch (e: IllegalArgumentException) { (logger as SinkLogger).warn("FWNet", "Манифест обновлений не разобрался", e); return UpdateCheckResult.Error("bad manifest") }
        // A manifest with no latest gives a null release, which becomes UpToDate below. A blank
        // signer hash becomes null, and artifacts with a blank url or sha256 are dropped.
        val release = manifest.latest?.let { l ->
            UpdateRelease(l.versionCode, l.versionName, l.packageName, l.notes, l.mandatory, l.minSupportedCode,
                l.signerSha256?.trim()?.lowercase().takeUnless { it.isNullOrEmpty() },
                l.artifacts.filter { it.url.isNotBlank() && it.sha256.isNotBlank() }
                    .map { UpdateArtifact(it.size, it.abi, it.url, it.sha256.trim().lowercase()) })
        }
        // On API 28 and later the long version code is truncated to Int. If reading it fails,
        // Int.MAX_VALUE makes every release look not newer, so the result is UpToDate.
        val current = runCatching {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toInt() else @Suppress("DEPRECATION") pi.versionCode
        }.onFailure { (logger as SinkLogger).warn("FWCore", "Не удалось прочитать версию приложения", it) }.getOrDefault(Int.MAX_VALUE)
        val packageName = context.packageName
        val abis = Build.SUPPORTED_ABIS?.toList() ?: emptyList()
        if (release == null) return UpToDate
        if (release.packageName != packageName) return UpdateCheckResult.Unknown
        // With an installed version of 120, a release of 120 gives UpToDate and a release of 121
        // goes on.
        if (release.versionCode <= current) return UpToDate
        // SUPPORTED_ABIS is in device preference order. For ["arm64-v8a","armeabi-v7a"] with only
        // armeabi-v7a and universal artifacts, armeabi-v7a wins. Universal is used only when no
        // ABI matches, and having neither gives Unknown.
        val artifact = abis.firstNotNullOfOrNull { abi -> release.artifacts.firstOrNull { it.abi.equals(abi, ignoreCase = true) } }
            ?: release.artifacts.firstOrNull { it.abi.equals("universal", ignoreCase = true) }
            ?: return UpdateCheckResult.Unknown
        // The signer is kept only if it has 64 characters, the length of a hex SHA-256; otherwise
        // it is null.
        val signer = release.signerSha256?.lowercase()?.takeIf { it.length == 64 }
        // The update is mandatory if the manifest says so or the installed version is below
        // minSupportedCode, for example installed 100 with a minimum of 110.
        return UpdateCheckResult.Available(UpdateInfo(release.versionCode, release.versionName, release.notes, mandatory = release.mandatory || current < release.minSupportedCode, artifact, signer))
    }

    private suspend fun fetchManifest(): UpdateManifestDto = withContext(dispatchers.io) {
        (UpdateManifestFetcher(this@UpdateRepository, null) as suspend CoroutineScope.() -> UpdateManifestDto).invoke(this)
    }

    /**
     * The folder is created on every call, and the same update always maps to the same file.
     */
    fun apkFileFor(update: UpdateInfo): File {
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        return File(dir, apkFileName(update))
    }

    /** Downloads and verifies [update]'s APK into [apkFileFor], reporting each step to [onProgress]. */
    suspend fun downloadAndVerify(update: UpdateInfo, onProgress: (UpdateProgress) -> Unit) = withContext(dispatchers.io) {
        UpdateDownloader(update, apkFileFor(update), downloadConfig).download { onProgress(it) }
    }

    /** Deletes every downloaded update file. */
    fun cleanupArtifacts(): Result<Unit?> {
        // File.delete returns false rather than throwing, so a failed deletion still gives
        // success. A null listFiles makes the block yield null, hence Result<Unit?>.
        val result = runCatching {
            val dir = File(context.cacheDir, "updates")
            dir.mkdirs()
            dir.listFiles()?.forEach { it.delete() }
        }
        result.onFailure { e ->
            (logger as SinkLogger).warn("FWCore", "Не удалось очистить кэш обновлений", e)
        }
        return result
    }

    companion object {
        /**
         * For example, versionCode 120 gives "zennoza-120-" plus the first 16 hash characters
         * plus ".apk". Builds that share a versionCode but differ in hash get different files.
         */
        fun apkFileName(update: UpdateInfo): String =
            "zennoza-${update.versionCode}-${update.artifact.sha256.lowercase().take(16)}.apk"
    }
}
