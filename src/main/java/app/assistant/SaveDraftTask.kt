/*
 * Saves an application through the repository and casts the result to SaveResult.
 */
package app.assistant

import app.claim.ApplicationEntity
import app.claim.SaveResult

internal suspend fun WorkspaceViewModel.saveDraftTask(draft: ApplicationEntity): SaveResult {
    return repository.saveApplication(draft) as SaveResult
}
