package app.zennoza.vpn

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.os.Process
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import app.ui2.AppServices
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import ads.ActivityRouter
import javax.inject.Inject
import app.locale2.LocaleUtils.applyLocale
import app.logging.Logger
import util.processName

/**
 * Точка входа процесса приложения. Канал уведомлений VPN создаётся в каждом процессе,
 * остальная инициализация выполняется только в основном.
 */
@HiltAndroidApp
class ZennoZaApp : Hilt_ZennoZaApp() {

    @Inject lateinit var logger: Logger
    @Inject lateinit var vpnNotificationFactory: VpnNotificationFactory
    @Inject lateinit var startup: Lazy<AppServices>
    @Inject lateinit var activityTracker: Lazy<ActivityRouter>

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(applyLocale(base))
    }

    override fun onCreate() {
        super.onCreate()

        // Канал foreground-уведомления VPN-сервиса нужен до первого onStartCommand.
        vpnNotificationFactory.ensureChannel()

        // The main process carries the package name; every other process (":vpn") skips locale
        // migration, activity tracking and AppServices init.
        val isMainProcess = processName(this) == packageName
        logger.debug(
            "FWCore",
            "ZennoZa 0.2.3 (5) process=${processName(this)} pid=${Process.myPid()}",
        )

        if (isMainProcess) {
            // API33+: переносим сохранённый тег языка в системный per-app locale
            // (только если система ещё не задала свой) и удаляем его.
            if (Build.VERSION.SDK_INT >= 33) {
                val prefs = getSharedPreferences("fw_locale", MODE_PRIVATE)
                val tag = prefs.getString("tag", "") ?: ""
                if (tag.isNotBlank()) {
                    val localeManager = getSystemService(LocaleManager::class.java)
                    if (localeManager != null) {
                        // A locale the system already holds wins over the stored tag; the tag is
                        // still removed so the migration runs once.
                        if (localeManager.applicationLocales.isEmpty) {
                            localeManager.applicationLocales = LocaleList.forLanguageTags(tag)
                        }
                        // Removal happens only when LocaleManager exists, so without it the tag
                        // stays and is retried on the next start.
                        prefs.edit().remove("tag").apply()
                    }
                }
            }

            // Both are Lazy, so they are created only here, in the main process, and not in other
            // processes.
            val tracker = activityTracker.get()
            registerActivityLifecycleCallbacks(tracker)

            startup.get().init()
        }
    }
}
