package apps

/** A known app: its package and the name shown when the installed app gives none. */
data class CatalogApp(val packageName: String, val label: String)

/**
 * The apps of services that need the VPN (the BLOCKED mode and "add popular apps" use those installed), and the
 * browsers the BLOCKED mode may add.
 */
object AppCatalog {
    /**
     * Labels are fallbacks only. packages() keeps this order, apps before browsers, and a package
     * listed twice appears once.
     */
    val apps: List<CatalogApp> = listOf(
        CatalogApp("com.google.android.youtube", "YouTube"),
        CatalogApp("com.instagram.android", "Instagram"),
        CatalogApp("com.instagram.barcelona", "Threads"),
        CatalogApp("com.facebook.katana", "Facebook"),
        CatalogApp("com.facebook.orca", "Messenger"),
        CatalogApp("com.whatsapp", "WhatsApp"),
        CatalogApp("com.twitter.android", "X"),
        CatalogApp("com.discord", "Discord"),
        CatalogApp("com.linkedin.android", "LinkedIn"),
        CatalogApp("org.thoughtcrime.securesms", "Signal"),
        CatalogApp("com.viber.voip", "Viber"),
        CatalogApp("com.openai.chatgpt", "ChatGPT"),
        CatalogApp("com.spotify.music", "Spotify"),
        CatalogApp("com.netflix.mediaclient", "Netflix"),
        CatalogApp("com.soundcloud.android", "SoundCloud"),
        CatalogApp("com.patreon.android", "Patreon"),
    )

    /** Browsers, added to the BLOCKED mode when the user asks for them. */
    val browsers: List<CatalogApp> = listOf(
        CatalogApp("com.android.chrome", "Chrome"),
        CatalogApp("org.mozilla.firefox", "Firefox"),
        CatalogApp("com.opera.browser", "Opera"),
        CatalogApp("com.brave.browser", "Brave"),
        CatalogApp("com.microsoft.emmx", "Edge"),
        CatalogApp("com.sec.android.app.sbrowser", "Samsung Internet"),
        CatalogApp("com.duckduckgo.mobile.android", "DuckDuckGo"),
    )

    /** The catalog's packages, with the browsers when [withBrowsers]. */
    fun packages(withBrowsers: Boolean): Set<String> =
        (if (withBrowsers) apps + browsers else apps).mapTo(LinkedHashSet(), CatalogApp::packageName)
}
