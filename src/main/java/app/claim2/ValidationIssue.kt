/*
 * Holds a coded message plus a flag saying whether the issue blocks.
 */
package app.claim2

data class ValidationIssue(
    val code: String,
    val message: String,
    val blocking: Boolean
)
