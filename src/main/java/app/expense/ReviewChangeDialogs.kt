@file:JvmName("ReviewChangeDialogs")

package app.expense

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.expense.ui.Notice
import s0.compose

// Written from the call of ui/ConfirmedActionItem.kt (the invoice editor's version prompt).

/**
 * The record changed while it was being edited: the edit began from [baseVersion], it is now at [version]. [onClick]
 * checks the form as filled against the latest stored record (the draft review).
 */
@Suppress("UNUSED_PARAMETER")
fun showReviewEntry(state: AppUiState, baseVersion: Long?, version: Long, onClick: () -> Unit, composer: Composer, changed: Int) =
    composer.compose {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Notice("这张发票已更新到第 $version 版，本次核对基于第 $baseVersion 版。")
            TextButton(onClick) { Text("核对差异") }
        }
    }
