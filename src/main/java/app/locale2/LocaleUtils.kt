package app.locale2

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {

    val supportedLanguages = listOf("en", "ru", "fa", "zh", "ko", "es", "it", "fr", "de")

    /** Returns the currently set per-app language tag, or empty string for system default. */
    fun getAppLanguage(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = context.getSystemService(LocaleManager::class.java)
            // Only the first locale's language is returned, so "zh-TW" yields "zh"; an empty list
            // means system default.
            localeManager?.applicationLocales?.takeIf { !it.isEmpty }?.get(0)?.language ?: ""
        } else {
            // Below API 33 the tag lives in the same private preferences that applyLocale reads.
            context.getSharedPreferences("fw_locale", Context.MODE_PRIVATE)
                .getString("tag", "") ?: ""
        }
    }

    /**
     * On API 33+ the context is returned unchanged.
     * On API < 33 the configuration's [Locale] is swapped to the stored tag.
     */
    fun applyLocale(context: Context): Context {
        // From API 33 LocaleManager applies per-app locales, so no override is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return context

        val tag = context
            .getSharedPreferences("fw_locale", Context.MODE_PRIVATE)
            .getString("tag", "") ?: ""

        // A blank tag means follow the system; no new configuration context is created.
        if (tag.isBlank()) {
            // System default — reset JVM default to what the OS suggests
            val locale = Resources.getSystem().configuration.locales.get(0)
            Locale.setDefault(locale)
            return context
        }

        val locale = Locale.forLanguageTag(tag)
        // This changes the JVM default for the whole process, not just the returned context.
        Locale.setDefault(locale)

        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
