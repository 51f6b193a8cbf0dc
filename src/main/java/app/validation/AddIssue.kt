package app.validation

import app.claim2.ValidationIssue

fun addIssue(code: String, message: String, blocking: Boolean, issues: MutableList<ValidationIssue>) {
    issues.add(ValidationIssue(code, message, blocking))
}
