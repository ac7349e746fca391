/*
 * Packs three main-activity callbacks into one function object, with kind choosing the handler.
 * Kind 0 reacts to a reachability result, kind 1 to a location-retry answer, and any other kind
 * applies a chosen locale tag. The first and last of these update view-model state by retrying
 * state.f with a copy built from the value just read, until it returns true.
 */
package app.ui2

import android.app.LocaleManager
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import androidx.lifecycle.v0_2

import app.zennoza.vpn.MainActivity

import ic.d0_2

import java.util.Locale

import ads.ConnectPhase
import ads.ConnectTask
import ads.MainState

import app.settings.SettingsState

class MainActivityAction(val activity: MainActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val activity = activity
        when (kind) {
            0 -> {
                val reachable = p1 as Boolean
                val viewModel = activity.mainViewModel
                if (!reachable) {
                    val state = viewModel._state
                    // When unreachable, the state is copied to phase IDLE with permissionDenied
                    // set, and no retry starts.
                    while (true) {
                        val value = state.value
                        if (state.f(value, (value as MainState).copy(phase = ConnectPhase.IDLE, permissionDenied = true))) {
                            break
                        }
                    }
                } else {
                    val job = viewModel.retryJob
                    // A new ConnectTask is started only when no retry job exists or the stored one
                    // is no longer active, so repeated true results while one runs start no second
                    // task.
                    if (job == null || !job.isActive) {
                        viewModel.retryJob = d0_2.u(v0_2.h(viewModel), null, null, ConnectTask(viewModel, null), 3)
                    }
                }
            }
            1 -> {
                val retry = p1 as Boolean
                if (retry) {
                    activity.requestLocation(interactive = true)
                } else {
                    activity.geo.start()
                }
            }
            else -> {
                val option = p1 as String
                val settings = activity.settingsViewModel
                val state = settings._state
                while (true) {
                    val value = state.value
                    if (state.f(value, (value as SettingsState).copy(localeTag = option))) {
                        break
                    }
                }
                val context = settings.context
                if (Build.VERSION.SDK_INT >= 33) {
                    val localeManager = context.getSystemService(LocaleManager::class.java)
                    // When fc.l.d0 holds for the option, an empty locale list is passed; otherwise
                    // the option is read as language tags.
                    localeManager?.setApplicationLocales(
                        if (fc.l.d0(option)) LocaleList.getEmptyLocaleList() else LocaleList.forLanguageTags(option)
                    )
                } else {
                    // Before Android 13 the chosen locale is stored and applied by recreating the activity.
                    context.getSharedPreferences("fw_locale", 0).edit().putString("tag", option).apply()
                    // Same check as above: when it holds, the first system locale is used instead
                    // of the option.
                    val locale: Locale = if (fc.l.d0(option)) {
                        Resources.getSystem().configuration.locales.get(0)
                    } else {
                        Locale.forLanguageTag(option)
                    }
                    Locale.setDefault(locale)
                    activity.recreate()
                }
            }
        }
        return Unit
    }
}
