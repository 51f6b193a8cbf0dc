package app.validation

import app.claim2.ValidationIssue

// Written from its callers: adds one finding to the list being built.
fun addIssue(code: String, message: String, blocking: Boolean, issues: MutableList<ValidationIssue>) {
    issues.add(ValidationIssue(code, message, blocking))
}
