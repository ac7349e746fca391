package app.ui

/** What the event queue calls with an I/O error it could not avoid. */
typealias ErrorHandler = (Throwable) -> Unit
