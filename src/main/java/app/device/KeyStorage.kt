package app.device

/** Where the device's private key lives; [wire] is the name sent at registration (key_storage). */
enum class KeyStorage(val wire: String) {
    /**
     * The wire string is what is sent, not the constant name.
     */
    SOFTWARE("software"),
    TEE("tee"),
    STRONGBOX("strongbox"),
}
