package app.alretia

/**
 * Split-tunnelling mode: every app through the VPN, only the chosen apps, every app except the chosen ones, or
 * only the installed apps of [apps.AppCatalog] (services that need the VPN).
 */
enum class Mode { ALL, ONLY, EXCEPT, BLOCKED }
