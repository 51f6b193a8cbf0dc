package app.assistant

import app.claim.ClaimItem
import app.claim.EditSessionEntity

/**
 * Bundles the row lists of each entity type into one value.
 */
internal data class Rows(
    val e: List<LedgerEntryEntity>,
    val c: List<CategoryEntity>,
    val a: List<AssetAccountEntity>,
    val logs: List<OperationLogEntity>,
    val items: List<ClaimItem>,
    val sessions: List<EditSessionEntity>,
)
