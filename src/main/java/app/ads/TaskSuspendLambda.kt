/*
 * Runs one of five background tasks chosen by the integer kind, casting the untyped input to the
 * type that task needs and returning an untyped result. Kind 0 buffers a response body, kind 1
 * runs a thunk and swallows its failure, kind 2 opens a text classification session, kind 3 starts
 * a controller once, and any other kind syncs the stored language. Each kind must be paired with
 * its input type, or the cast throws ClassCastException.
 */
package app.ads

import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import app.startup.StartController
import app.ui.SettingsViewModel
import java.io.IOException
import okhttp3.ResponseBody

/** Набор фоновых задач: [kind] выбирает задачу, [input] -- её аргумент. */
internal class TaskSuspendLambda(
    private val kind: Int,
    private val input: Any?,
) {
    suspend fun execute(): Any? {
        when (kind) {
            0 -> {
                // Читает тело целиком и сверяет его длину с Content-Length.
                val body = input as ResponseBody
                val declaredLen = body.contentLength()
                // A byte array is indexed by Int, so a larger declared length cannot be buffered;
                // -1, which means the length is unknown, passes this check.
                if (declaredLen > Int.MAX_VALUE) {
                    throw IOException("Cannot buffer entire body for content length: $declaredLen")
                }
                val bytes = body.source().use { it.readByteArray() }
                val byteCount = bytes.size
                // Only a declared length is compared; for example, 100 declared but 90 bytes read
                // throws, while -1 skips the check.
                if (declaredLen != -1L && declaredLen != byteCount.toLong()) {
                    throw IOException("Content-Length ($declaredLen) and stream length ($byteCount) disagree")
                }
                return bytes
            }
            1 -> {
                // Результат вызова или null, если он бросил исключение.
                val thunk = input as () -> Any?
                return runCatching { thunk() }.getOrNull()
            }
            2 -> {
                // Создаёт сессию классификации текста для типа поля и сохраняет её в состоянии.
                val state = input as v0.s_2
                val context = state.b
                val model = state.c
                val manager = context.getSystemService(TextClassificationManager::class.java)
                val scope = when (model) {
                    v0.v_2.EditableText -> "edittext"
                    v0.v_2.StaticText -> "textview"
                }
                val session = manager.createTextClassificationSession(
                    TextClassificationContext.Builder(context.packageName, scope).build(),
                )
                state.f = session
                return session
            }
            3 -> {
                // Однократный запуск.
                val lifecycle = input as StartController
                // The flag is set before start(true), so a later call on the same controller does
                // nothing.
                if (!lifecycle.started) {
                    lifecycle.started = true
                    lifecycle.start(true)
                }
                return Unit
            }
            else -> {
                // Сохраняет текущий язык; возвращает (язык сменился с сохранённого, текущий язык).
                val vm = input as SettingsViewModel
                val currentLang = vm.language.current()
                val prefs = vm.uiPrefs
                prefs.load()
                val persisted = prefs.current.value
                // The value is saved only when it differs, so an unchanged language causes no
                // write.
                if (persisted != currentLang) {
                    vm.uiPrefs.save { it.copy(value = currentLang) }
                }
                // An empty stored value is not counted as a change: stored "" with current "en"
                // gives (false, "en"), and stored "de" gives (true, "en").
                return Pair(persisted.isNotEmpty() && persisted != currentLang, currentLang)
            }
        }
    }
}
