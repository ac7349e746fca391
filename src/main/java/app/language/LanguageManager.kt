package app.language

import android.app.LocaleManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import app.locale2.LocaleUtils
import java.util.Locale

/** The app's UI language. */
interface LanguageManager {
    /** Language tag of the UI: the per-app language, else the system's when the app has it, else "en". */
    fun current(): String

    /** Sets the per-app language; a blank tag follows the system. Below API 33 the caller recreates the activity. */
    fun set(tag: String)
}

class SystemLanguageManager(private val context: Context) : LanguageManager {
    override fun current(): String =
        LocaleUtils.getAppLanguage(context).ifEmpty {
            // Only the language code is compared, not the region. For example, a system language
            // outside supportedLanguages gives "en".
            Locale.getDefault().language.takeIf { it in LocaleUtils.supportedLanguages } ?: "en"
        }

    override fun set(tag: String) {
        // From API 33 the system LocaleManager applies and persists the app locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A null LocaleManager leaves the language unchanged, without an error.
            context.getSystemService(LocaleManager::class.java)?.setApplicationLocales(
                if (tag.isBlank()) LocaleList.getEmptyLocaleList() else LocaleList.forLanguageTags(tag),
            )
        } else {
            // Before Android 13 the tag is stored where LocaleUtils.applyLocale reads it.
            context.getSharedPreferences("fw_locale", Context.MODE_PRIVATE).edit().putString("tag", tag).apply()
            // The default locale affects only this process; a blank tag restores the system's
            // first locale.
            Locale.setDefault(if (tag.isBlank()) Resources.getSystem().configuration.locales.get(0) else Locale.forLanguageTag(tag))
        }
    }
}
