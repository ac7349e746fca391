package ads

import java.util.Locale

/** Localized byte-size unit labels. */
data class ByteUnits(val b: String, val kb: String, val mb: String, val gb: String, val locale: Locale)
