package app.geo

/** Which location provider a fix came from; [wire] is the `source` sent in the geo event. */
enum class FixSource(val wire: String) {
    /**
     * The wire string, not the constant name, is what appears in the geo event.
     */
    NETWORK("network"),
    PASSIVE("passive"),
}
