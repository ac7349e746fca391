package app.credentials

/**
 * Built by the graph (ServiceFactory 46) and fetched by MainActivityInjector; no member of it is
 * called anywhere, so it holds none.
 */
class CredentialChecker
