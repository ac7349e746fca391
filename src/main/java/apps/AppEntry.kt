package apps

/** An installed app as the split-tunnelling screen lists it. */
data class AppEntry(val packageName: String, val label: String)
