/*
 * Passes the application unchanged to repository.saveApplication and suspends until it finishes.
 */
package app.assistant

import app.claim.ApplicationEntity

private suspend fun WorkspaceViewModel.deleteRecord(application: ApplicationEntity) = repository.saveApplication(application)
