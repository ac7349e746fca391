package apps

/** An installed app as the split-tunnelling screen lists it. */
data class AppEntry(val packageName: String, val label: String)

/** The name the compiled code (androidx.lifecycle.SuspendBlock kind 6) gives the entry. */
typealias AppItem = AppEntry
