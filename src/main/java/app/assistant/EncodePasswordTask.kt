package app.assistant

/**
 * currentPassword must not be null, or this throws NullPointerException.
 */
private suspend fun WorkspaceViewModel.encodePasswordTask(encodedPassword: String, currentPassword: String?) =
    api.encodePassword(encodedPassword, currentPassword!!.toCharArray())
