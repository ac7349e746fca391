/*
 * Stand-in for an internal class of Google Mobile Ads that MainActivity creates with itself (the activity
 * the SDK's full-screen and banner ads attach to). The real SDK can't be had in this build; this plain
 * stand-in only keeps the activity, as the app's code needs nothing else from it.
 */
package com.google.android.gms.internal.ads

import android.app.Activity
import java.lang.ref.WeakReference

class uf(activity: Activity) {
    val activity: WeakReference<Activity> = WeakReference(activity)
}
