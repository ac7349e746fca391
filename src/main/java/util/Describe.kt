package util

/** A throwable in one line for logs and status texts: its class and message. */
fun describe(error: Throwable): String =
    error.javaClass.simpleName + (error.message?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: "")
