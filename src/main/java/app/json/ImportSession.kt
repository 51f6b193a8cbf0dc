package app.json

/** The running invoice import; the view model marks it cancelled. */
class ImportSession {
    @Volatile
    var cancelled = false
}
