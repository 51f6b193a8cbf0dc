package app.assistant

/**
 * currentPassword must not be null, or this throws NullPointerException.
 */
private suspend fun AssistantService.encodePasswordTask(encodedPassword: String, currentPassword: String?) =
    api.encodePassword(encodedPassword, currentPassword!!.toCharArray())
