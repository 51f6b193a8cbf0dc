/*
 * True only when online, the sync key matches userId, business data is ready, and auth is
 * authenticated or offline.
 */
package app.assistant

import app.expense.isOnline
import app.expense.syncKey

internal fun AppUiState.isAuthStateCheck(userId: String): Boolean =
    isOnline() && syncKey() == userId &&
        businessDataReady && authState in listOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
