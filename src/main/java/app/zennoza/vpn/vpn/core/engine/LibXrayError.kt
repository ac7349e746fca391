/*
 * Exception for failed libXray replies, with a message and optional cause.
 */
package app.zennoza.vpn.vpn.core.engine

class LibXrayError(message: String, cause: Throwable? = null) : Exception(message, cause)
