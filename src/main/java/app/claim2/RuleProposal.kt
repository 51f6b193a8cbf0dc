/*
 * Pairs the proposed rules with a summary and a list of changes; the source defaults to LOCAL.
 */
package app.claim2

import app.claim.ValidationRulesEntity

data class RuleProposal(
    val summary: String,
    val changes: List<RuleChange>,
    val proposedRules: ValidationRulesEntity,
    val source: RuleSource = RuleSource.LOCAL
)
