/*
 * Opens an attachment: cloud paths are first resolved through a session, and any other path opens
 * directly.
 */
package app.assistant

class OpenPathJob(
    private val service: WorkspaceViewModel,
    private val path: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        if (path.startsWith("cloud://")) {
            service.runWithSession(
                null,
                ResultLogJob(service, path),
            )
        } else service.analytics.openAttachment(path, null)
    }
}
