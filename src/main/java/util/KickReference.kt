package util

/** A callback that only wakes something up, e.g. the event uploader's `kick`. */
typealias KickReference = () -> Unit
