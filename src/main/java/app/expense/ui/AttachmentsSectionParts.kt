package app.expense.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.assistant.AppUiState
import app.attachments.AttachmentPicker
import app.claim.ExpenseEntity
import s0.compose

// Written from the calls of AttachmentsSection.kt.

/** The expense type an expense's form configuration is keyed by: its category. */
val ExpenseEntity.typeId: String get() = category

/** The import buttons are locked while the app is busy. */
val AppUiState.locked: Boolean get() = busy

/** The import buttons' actions: kind 0 retries the recognition, kind 1 goes on by hand. */
internal typealias ChipActions = ResumeReceiptLambda

/** The attachments panel's body (kind 2): the button that opens the picker, enabled when [enabled]. */
class PanelContent(private val kind: Int, private val picker: AttachmentPicker, private val enabled: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        OutlinedButton(picker.pick, enabled = enabled) { Text("添加附件") }
    }
}
