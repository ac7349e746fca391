/*
 * Immutable snapshot of the update flow, replaced by a modified copy on each change.
 */
package app.update2

import app.update.model.UpdateProgress
import app.update.model.UpdateInfo

data class UpdateState(
	val update: UpdateInfo? = null,
	val postponed: Boolean = false,
	val promptVisible: Boolean = false,
	val checking: Boolean = false,
	val checkedAtMillis: Long = 0L,
	val checkFailed: Boolean = false,
	val signatureMismatch: Boolean = false,
	val progress: UpdateProgress = UpdateProgress.Idle,
){
	
	/**
	 * Postponing is allowed unless an update is explicitly mandatory; with no update it is true.
	 */
	val canPostpone: Boolean
		get() = this.update?.mandatory != true

}
