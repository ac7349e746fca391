/*
 * Keeps the device credentials in a state flow backed by credentials.json in the app directory.
 * The file is read once at construction, and after that only save changes the value seen by
 * current() and credentialsFlow.
 */
package app.zennoza.vpn.data.identity

import fileio.TextFiles
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import app.zennoza.vpn.data.json.encode
import storage.AppFiles
import java.io.File

class CredentialStore(private val files: AppFiles) {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Null if the file is missing or undecodable, the public id is blank, or the token fails
     * TOKEN_PATTERN.
     */
    private val credentials = MutableStateFlow(
        TextFiles.readTextOrNull(File(files.dir, "credentials.json"))
            ?.let { text -> runCatching { json.decodeFromString(DeviceCredentials.serializer(), text) }.getOrNull() }
            ?.takeIf { it.publicId.isNotBlank() && it.token.matches(TOKEN_PATTERN) }
    )
    val credentialsFlow = credentials.asStateFlow()

    fun current(): DeviceCredentials? = credentials.value

    /** Writes [creds] to credentials.json, then publishes them. */
    fun save(creds: DeviceCredentials) {
        synchronized(this) {
            // Кэш обновляем только после записи файла.
            val f = File(files.dir, "credentials.json")
            // If this write throws, the exception propagates and the flow keeps its old value.
            f.writeText(json.encode(creds, DeviceCredentials.serializer()))
            credentials.value = creds
        }
    }

    private companion object {
        // Stored tokens must be 64 lowercase hex characters.
        val TOKEN_PATTERN = Regex("^[0-9a-f]{64}$")
    }
}
