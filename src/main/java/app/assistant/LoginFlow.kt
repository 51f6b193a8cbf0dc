/*
 * Signs a user into an enterprise workspace: it chooses an account action from the inputs, obtains
 * a session token and account snapshot on IO threads, and loads the snapshot on Default. It then
 * saves the endpoint, username and token, and switches the view model onto the new account. Each
 * step depends on the previous result, so any failure skips the rest and propagates after busy is
 * cleared.
 */
package app.assistant

import app.claim2.OperationKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun signInEnterprise(viewModel: WorkspaceViewModel, 
        invite: String,
        company: String,
        endpoint: String,
        username: String,
        password: String,
        name: String,
        setupCode: String,
        verificationToken: String) {
        // busy goes up before any network step; the finally block clears it on success,
        // failure or cancellation.
        viewModel.uiState.value = viewModel.uiState.value.copy(busy = true)
        // Pending AI and import operations are cancelled before the account is replaced.
        viewModel.authMode.cancel(OperationKind.AI)
        viewModel.authMode.cancel(OperationKind.IMPORT)
        try {
            // An invite code joins an enterprise, an enterprise name creates one, otherwise plain login
            val action = when {
                // The invite wins: if both invite and company are non-blank, the action is "join".
                invite.isNotBlank() -> "join"
                company.isNotBlank() -> "createEnterprise"
                else -> "login"
            }
            val session = withContext(Dispatchers.IO) {
                viewModel.registerAccountTask(endpoint, action, username, password, company, name, invite, setupCode, verificationToken)
            }
            // This token authorises the snapshot fetch and is also the credential saved to config.
            val token = session.getString("token")
            val snapshot = withContext(Dispatchers.IO) {
                viewModel.encodePasswordTask(endpoint, token)
            }
            // Building the account from the snapshot runs on Default, away from the main thread.
            val account = withContext(Dispatchers.Default) {
                SnapshotLoader(snapshot, endpoint, viewModel).load()
            }
            withContext(Dispatchers.IO) {
                viewModel.aiState.saveConfig(endpoint, username, token.toCharArray())
            }
            val generation = viewModel.generation
            // The generation counter advances by one before the current file is deleted, so 4
            // becomes 5.
            viewModel.generation = generation + 1
            viewModel.deleteCurrentFile()
            viewModel.onSessionReady(account, fromAi = true)
            viewModel.refreshAiStatus()
            // The pending record and the success message apply only if a cloud session is active
            // after onSessionReady.
            if (viewModel.uiState.value.cloudActive) {
                viewModel.resolvePendingRecord()
                viewModel.uiState.value = viewModel.uiState.value.copy(message = "\u767b\u5f55\u6210\u529f")
            }
        } finally {
            viewModel.uiState.value = viewModel.uiState.value.copy(busy = false)
        }
    }
