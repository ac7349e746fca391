package app.xray

/** The core's loopback SOCKS5 inbound that probes go through, with its own user and password. */
data class ProbeSocks(val port: Int, val username: String, val password: String)
