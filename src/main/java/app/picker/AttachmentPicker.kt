package app.picker

/** Written from ReportScreenContent's expense detail (not in the first commit): starts picking a file to attach to the expense. */
class AttachmentPicker(private val launch: () -> Unit) {
    fun pick() = launch()
}
