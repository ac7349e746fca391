package app.ping

/** The companion object of [NetworkDefaults] (its `Companion` field). */
object NetworkDefaultsCompanion
