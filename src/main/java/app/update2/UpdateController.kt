/*
 * Runs an in-app update flow: it checks for a newer build, decides whether to show a prompt,
 * downloads and verifies the package, and hands the APK to the system installer. Every result is
 * published through one StateFlow of UpdateState. ensureCheckJob stores the found update, the
 * postponed flag and the signature result in that state. startDownload and postponeUpdate act on
 * that stored update, so they do nothing until a check has found one. Preferences keep the
 * postponed version code and the last check time across restarts.
 */
package app.update2

import app.logging.Clock
import app.logging.Logger
import app.update.UpdatePrefs
import app.update.UpdateRepository
import app.install.InstallFailed
import app.install.InstallNeedsPermission
import app.install.InstallOutcome
import app.install.InstallSucceeded
import app.install.InstallEnvironment
import app.update.model.ErrorKind
import app.update.model.UpdateProgress
import app.update.model.UpdateCheckResult
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateController(
	private val installEnv: InstallEnvironment,
	private val updateRepository: UpdateRepository,
	private val prefs: UpdatePrefs,
	private val clock: Clock,
	private val logger: Logger,
	private val scope: CoroutineScope,
){
	
	/**
	 * All writes go through update {}, which applies each copy atomically, so coroutines from the
	 * check and the download can both change state without losing fields.
	 */
	private val stateFlow = MutableStateFlow(UpdateState())
	val state = this.stateFlow.asStateFlow()
	
	private var checkJob: Job? = null
	private var downloadJob: Job? = null
	/**
	 * Becomes true on the first progress that is neither Idle nor Failure. It is reset before each
	 * download, on postpone, and when a check finds no update.
	 */
	private val downloadStarted = AtomicBoolean(false)
	
	var promptShown = false
	
	/**
	 * Callers that arrive while a check is running get that same job, so only one check runs at a
	 * time. The force flag only decides whether a found update makes the prompt visible.
	 */
	fun ensureCheckJob(force: Boolean): Job {
		val active = this.checkJob?.takeIf { it.isActive }
		if (active != null) return active
		return this.scope.launch {
			this@UpdateController.stateFlow.update { state ->
				state.copy(
					checking = true,
					checkFailed = false,
				)
			}
			// The default 0 means no version has been postponed; it is compared with the found
			// update's versionCode below.
			val postponedCode = this@UpdateController.prefs.preferences.getInt("postponed_version_code", 0)
			when (val result = this@UpdateController.updateRepository.checkForUpdate()) {
				is UpdateCheckResult.Available -> {
					val update = result.update
					val env = this@UpdateController.installEnv
					val wantedSignature = update.signature
					val versionCode = update.versionCode
					// A missing or blank expected signature counts as a match.
					val signatureMatches = if (wantedSignature.isNullOrBlank()) {
						true
					} else {
						// SHA-256 of the installed app's first signing certificate, as lowercase hex
						val installedSignature = runCatching {
							val context = env.context
							val packageManager = context.packageManager
							// From API 28 the signers come from signingInfo; older releases read
							// the signatures field.
							val signers: Array<Signature>? = if (Build.VERSION.SDK_INT >= 28) {
								packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
									.signingInfo?.apkContentsSigners
							} else {
								packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
							}
							signers?.firstOrNull()?.let { signature ->
								MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
									.joinToString("") { byte -> "%02x".format(byte) }
							}
						}.getOrNull()
						// If the signature cannot be read (an exception, or no signers), the value
						// is null and the check passes; hex case is ignored.
						installedSignature?.equals(wantedSignature, ignoreCase = true) ?: true
					}
					if (!signatureMatches) {
						this@UpdateController.logger.log(
							"FWCore",
							"Обновление $versionCode подписано другим ключом",
						)
					}
					// Example: if version 42 was postponed and 42 is found again and is not
					// mandatory, needsPrompt is false and postponed becomes true; version 43, or
					// any mandatory update, prompts.
					val needsPrompt = update.mandatory || versionCode != postponedCode
					this@UpdateController.stateFlow.update { state ->
						state.copy(
							update = update,
							postponed = !needsPrompt,
							promptVisible = state.promptVisible || (force && needsPrompt),
							checking = false,
							checkedAtMillis = this@UpdateController.clock.currentTimeMillis(),
							checkFailed = false,
							signatureMismatch = !signatureMatches,
						)
					}
				}
				is UpdateCheckResult.UpToDate,
				is UpdateCheckResult.Unknown -> {
					// Replaces the whole state, dropping any update, prompt and progress and
					// keeping only the check time, then deletes downloaded artifacts on the IO
					// dispatcher.
					this@UpdateController.downloadStarted.set(false)
					this@UpdateController.stateFlow.update { state ->
						UpdateState(checkedAtMillis = this@UpdateController.clock.currentTimeMillis())
					}
					withContext(this@UpdateController.updateRepository.dispatchers.io) {
						this@UpdateController.updateRepository.cleanupArtifacts()
					}
				}
				is UpdateCheckResult.Error -> {
					this@UpdateController.logger.log(
						"FWNet",
						"Проверка обновлений не удалась: ${result.error}",
					)
					this@UpdateController.stateFlow.update { state ->
						state.copy(
							checking = false,
							checkFailed = true,
						)
					}
					// Returning here skips saving checked_at_millis, and the previously found
					// update stays in state.
					return@launch
				}
			}
			val checkedAt = this@UpdateController.clock.currentTimeMillis()
			this@UpdateController.prefs.preferences.edit().putLong("checked_at_millis", checkedAt).apply()
		}.also { job -> 
			this.checkJob = job
		}
	}
	
	fun hidePrompt(){
		this.stateFlow.update { state ->
			state.copy(promptVisible = false)
		}
	}
	
	fun startDownload(){
		// A download needs an update from a check whose signature matched; a second call while one
		// runs is ignored.
		val update = this.stateFlow.value.update ?: return
		if (this.stateFlow.value.signatureMismatch) return
		val active = this.downloadJob?.isActive == true
		if (active) return
		this.downloadStarted.set(false)
		this.downloadJob = this.scope.launch {
			this@UpdateController.updateRepository.downloadAndVerify(update) { progress ->
				val hasStarted = progress !is UpdateProgress.Idle && 
					progress !is UpdateProgress.Failure
				// compareAndSet lets only the first started progress of this download hide the
				// prompt, even though the callback fires many times.
				val isNewStart = hasStarted && this@UpdateController.downloadStarted.compareAndSet(false, true)
				if (isNewStart) {
					this@UpdateController.hidePrompt()
				}
				this@UpdateController.stateFlow.update { state ->
					state.copy(progress = progress)
				}
			}
		}
	}
	
	fun postponeUpdate(){
		val update = this.stateFlow.value.update ?: return
		// Mandatory updates cannot be postponed, which matches UpdateState.canPostpone.
		if (update.mandatory) return
		this.downloadJob?.cancel()
		this.downloadJob = null
		this.downloadStarted.set(false)
		this.stateFlow.update { state ->
			state.copy(
				postponed = true,
				promptVisible = false,
				progress = UpdateProgress.Idle,
			)
		}
		val versionCode = update.versionCode
		// The next check treats this same version code as postponed, and a different code prompts
		// again.
		this.prefs.preferences.edit().putInt("postponed_version_code", versionCode).apply()
		this.scope.launch {
			this@UpdateController.updateRepository.cleanupArtifacts()
		}
	}
	
	suspend fun showPrompt(): Boolean {
		// Waits for any running check so its result is seen, and starts a non-forced check only if
		// no update is known yet.
		this.checkJob?.join()
		val update = this.stateFlow.value.update
		if (update == null) {
			this.ensureCheckJob(force = false).join()
		}
		val hasUpdate = this.stateFlow.value.update != null
		// Returns false when no update exists or its signature mismatched; true means the prompt
		// is now visible.
		if (!hasUpdate || this.stateFlow.value.signatureMismatch) return false
		this.stateFlow.update { state ->
			state.copy(promptVisible = true)
		}
		return true
	}
	
	fun installApk(file: File){
		val context = this.installEnv.context
		// Outcomes are tried in order: missing file, unreadable archive, different package name,
		// no permission to install, then launching the installer.
		val outcome: InstallOutcome = if (!file.isFile) {
			InstallFailed(ErrorKind.CORRUPTED)
		} else {
			val packageArchiveInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
			if (packageArchiveInfo == null) {
				InstallFailed(ErrorKind.CORRUPTED)
			} else if (packageArchiveInfo.packageName != context.packageName) {
				InstallFailed(ErrorKind.SIGNATURE_MISMATCH)
			} else if (!context.packageManager.canRequestPackageInstalls()) {
				InstallNeedsPermission(
					Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
						.setData(Uri.parse("package:${context.packageName}"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				)
			} else {
				runCatching {
					// The authority is the package name plus ".updates". getUriForFile throws if
					// no matching provider covers the file, and that is reported as UNKNOWN.
					FileProvider.getUriForFile(context, "${context.packageName}.updates", file)
				}.fold(
					onSuccess = { uri ->
						val intent = Intent(Intent.ACTION_VIEW)
							.setDataAndType(uri, "application/vnd.android.package-archive")
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						runCatching { context.startActivity(intent) }.fold(
							onSuccess = { InstallSucceeded },
							onFailure = { InstallFailed(ErrorKind.UNKNOWN) },
						)
					},
					onFailure = { InstallFailed(ErrorKind.UNKNOWN) },
				)
			}
		}
		val failure = when (outcome) {
			// On success the state is left unchanged.
			InstallSucceeded -> return
			is InstallNeedsPermission -> {
				// Records NOT_ALLOWED before opening the settings screen; if that screen cannot be
				// started, the error is ignored.
				this.stateFlow.update { state ->
					state.copy(
						progress = UpdateProgress.Failure(ErrorKind.NOT_ALLOWED),
					)
				}
				val intent = outcome.intent
				try {
					this.installEnv.context.startActivity(intent)
				} catch (_: Throwable) {
					Unit
				}
				return
			}
			is InstallFailed -> {
				UpdateProgress.Failure(outcome.reason)
			}
		}
		
		this.stateFlow.update { state ->
			state.copy(progress = failure)
		}
	}

}
