package app.ads

/** AdHolder's companion object in its compiled form; it has no members. */
class AdHolderCompanion
