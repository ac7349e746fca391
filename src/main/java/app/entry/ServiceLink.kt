package app.entry

import app.zennoza.vpn.ZennoZaApp

/** Injects the Application's fields; the app-wide component implements it. */
interface ServiceLink {
    /**
     * Fields of [app] stay unset until this has run on it.
     */
    fun injectZennoZaApp(app: ZennoZaApp)
}
