/*
 * Shows a one-line note giving the time the draft was last updated, formatted by
 * MoneyFormat.formatMillis. The two variants differ only in how they handle a null draft.
 */
package app.expense.ui

import app.claim.EditSessionEntity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

class DraftItemContent(
    val kind: Int,
    val draft: EditSessionEntity?
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, changed: Int) = composer.compose {
        // Kind 0 tolerates a null draft and renders empty text.
        if (kind == 0) {
            Text(
                text = draft?.let { "草稿已保留 · ${MoneyFormat.formatMillis(it.updatedAt)}" }.orEmpty(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // Other kinds assume a draft is present, so a null draft throws here.
            Text(
                text = "草稿已保留 · ${MoneyFormat.formatMillis(draft!!.updatedAt)}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
