/*
 * Submits a status transition for one application and, only when it succeeds, writes a receipt
 * into the UI state. The receipt's label and status depend on whether the snapshot is current,
 * whether cloud mode is active and the application's status in the server snapshot.
 */
package app.assistant

import app.claim.ApplicationEntity
import app.claim.SuccessResult
import org.json.JSONObject

class ApplicationTransition(
    private val client: WorkspaceViewModel,
    private val step: ApplicationEntity,
    private val target: String,
    private val comment: String
) {
    suspend fun run() {
        // The step's version goes into the payload, and the trailing lambda gives submitAction a
        // way to run WorkspaceTransactionAction2 with the same arguments.
        val result = client.submitAction("transitionApplication", JSONObject().put("id", step.id).put("target", target).put("comment", comment).put("version", step.version), { WorkspaceTransactionAction2(client, step, target, comment)() })
        client.applyResult(result, null)
        if (result is SuccessResult) {
            // Status of this application in the server snapshot, if present
            fun snapshotStatus(): String? = client.chatState.value?.json?.optJSONArray("applications")?.let { array ->
                (0 until array.length()).map { array.getJSONObject(it) }.firstOrNull { it.optString("id") == step.id }?.optString("status")
            }
            // Example: target APPROVED, snapshot not current, cloud active and snapshot status
            // SUBMITTED gives the next-node label with status SUBMITTED. A current snapshot always
            // gives SYNC_PENDING.
            client.uiState.value = client.uiState.value.copy(receipt = UiReceipt(
                if (client.isSnapshotCurrent()) "操作已回执，等待同步"
                else if (target == "APPROVED" && client.uiState.value.cloudActive && snapshotStatus() == "SUBMITTED") "本节点已通过，等待下一节点"
                else client.statusLabel(target),
                step.number + " · " + step.title,
                if (client.isSnapshotCurrent()) "SYNC_PENDING"
                else if (client.uiState.value.cloudActive) snapshotStatus() ?: target
                else target,
                step.totalCents,
                "application",
                step.id
            ))
        }
    }
}
