/*
 * Lists the four sign-in states: signed out, restoring, authenticated and offline.
 */
package app.assistant

enum class AuthState { SIGNED_OUT, RESTORING, AUTHENTICATED, OFFLINE }
