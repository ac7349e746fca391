package app.update

import android.content.Context
import android.content.SharedPreferences

/** Preferences of the self-update: the postponed version code and the time of the last check. */
class UpdatePrefs(context: Context) {
    /**
     * MODE_PRIVATE keeps the file to this app. Renaming "fw_updates" loses the stored values.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("fw_updates", Context.MODE_PRIVATE)
}
