package app.assistant

/**
 * token must not be null, or this throws NullPointerException.
 */
internal suspend fun WorkspaceViewModel.encodePasswordTask(endpoint: String, token: String?) =
    api.pull(endpoint, token!!.toCharArray())
