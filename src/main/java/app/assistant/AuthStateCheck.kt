package app.assistant

import app.expense.syncKey

/**
 * An OFFLINE auth state passes too, but only while online is true.
 */
internal fun AppUiState.isAuthStateCheck(userId: String): Boolean =
    online && syncKey() == userId &&
        businessDataReady && authState in listOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
