package app.log

/** The app's log folder as a whole (files of every process), as opposed to one writer. */
class LogStorage(val files: LogFiles)
