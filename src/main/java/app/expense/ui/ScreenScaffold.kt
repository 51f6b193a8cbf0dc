package app.expense.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import s0.wrap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.expense.TitledDialog

// Page and dialog frames the claim and application screens call (ExpenseScreens.kt).

/** A page with a top bar (title, subtitle, back, actions) and [content] below it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenScaffold(
    title: String,
    subtitle: String = "",
    back: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    Scaffold(topBar = {
        TopAppBar(
            title = {
                Column {
                    Text(title)
                    if (subtitle.isNotEmpty()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
            },
            navigationIcon = { if (back != null) IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") } },
            actions = actions
        )
    }) { padding -> Box(Modifier.padding(padding).fillMaxSize()) { content() } }
}

@Composable
fun LoadingBox() = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }

@Composable
fun NotFoundScreen(back: () -> Unit) = ScreenScaffold("未找到", "", back, content = {
    Text("记录不存在或无权查看", Modifier.padding(16.dp))
})

@Composable
fun CancelButton(onDismiss: () -> Unit) = TextButton(onClick = onDismiss) { Text("取消") }

/** Asks whether to keep the unsaved edit as a draft or to discard it. */
@Composable
fun LeaveEditDialog(title: String, message: String, onKeep: () -> Unit, onDiscard: () -> Unit, onDismiss: () -> Unit) =
    TitledDialog(title, onDismiss, subtitle = message, dismissButton = { TextButton(onClick = onDiscard) { Text("放弃") } }) {
        TextButton(onClick = onKeep) { Text("保留") }
    }

/**
 * Confirms a status change. A reason is required when [requireComment]; a payment reference when
 * [paymentFields]. A missing one refuses the confirmation with its message.
 */
@Composable
fun ConfirmActionDialog(
    title: String,
    message: String,
    confirmText: String,
    requireComment: Boolean,
    paymentFields: Boolean = false,
    destructive: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, String) -> Unit
) {
    val comment = remember { mutableStateOf("") }
    val payment = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    TitledDialog(
        title, onDismiss, confirm = if (destructive) ToneKind.DANGER else ToneKind.BRAND, subtitle = message,
        content = {
            StatusDialogContent(requireComment, s0.U_2.of(comment), paymentFields, s0.U_2.of(payment), 1)(this, currentComposer.wrap(), 0)
            if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
        },
        dismissButton = { CancelButton(onDismiss) }
    ) {
        TextButton(onClick = {
            error.value = when {
                requireComment && comment.value.isBlank() -> "请填写处理原因"
                paymentFields && payment.value.isBlank() -> "请填写付款流水或凭证号"
                else -> ""
            }
            if (error.value.isEmpty()) onConfirm(comment.value.trim(), payment.value.trim())
        }) { Text(confirmText, color = if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary) }
    }
}

/** A labelled text field of the claim and application forms. */
@Composable
fun FormField(label: String, value: String, onChange: (String) -> Unit, singleLine: Boolean = true) =
    OutlinedTextField(value, onChange, Modifier.padding(vertical = 4.dp), label = { Text(label) }, singleLine = singleLine)

/** Record status as the lists show it. */
fun recordStatusText(status: String): String = mapOf(
    "DRAFT" to "草稿", "SUBMITTED" to "待审批", "APPROVED" to "已批准", "RETURNED" to "退回修改", "REJECTED" to "已驳回",
    "CANCELLED" to "已取消", "PAID" to "已付款"
)[status] ?: status
