/*
 * Changes the two local expense-policy switches, only in the local space. It copies the rules with
 * the new flags and submits a setLocalPolicy action whose local block writes the old and new rules
 * to the repository, then applies the result.
 */
package app.assistant

import app.claim.ExpenseRepository
import app.claim.ValidationRulesEntity
import app.claim.updateValidationRules
import app.claim2.SpaceMode
import app.expense.requireUsableSpace
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.setLocalPolicy(
    policy: ValidationRulesEntity,
    duplicateInvoice: Boolean,
    merchantRequired: Boolean
) {
    // check throws IllegalStateException when the space is not LOCAL, before any copy or submit
    // happens.
    check(requireUsableSpace(state.value) == SpaceMode.LOCAL) {
        "仅可在本机体验空间修改本机费用政策"
    }

    val updated = policy.copy(
        duplicateInvoiceEnabled = duplicateInvoice,
        merchantRequired = merchantRequired
    )
    val operationId = ExpenseRepository.newId()

    val result = submitAction("setLocalPolicy", JSONObject().put("duplicateInvoiceEnabled", duplicateInvoice).put("merchantRequired", merchantRequired)) {
        repository.updateValidationRules(operationId, policy, updated)
    }

    applyResult(result, null)
}
