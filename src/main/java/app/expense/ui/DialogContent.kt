/*
 * Builds two form bodies whose fields read and write MutableState holders owned by the caller, so
 * the values survive recomposition and stay readable after the form closes. The password panel
 * never submits anything itself: its button only sets confirmVisible to true and leaves the actual
 * change to whatever observes that flag. The trip content must be called inside a ColumnScope and
 * lays out two city fields, two date-time fields and an optional error banner.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.expense.DateTimeField
import app.expense.FormTextField
import app.expense.StatusBanner
import app.expense.theme.StatusTone

@Composable
fun ChangePasswordPanel(
    currentPassword: MutableState<String>,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    formState: MutableState<ChangePasswordUiState>,
    confirmVisible: MutableState<Boolean>,
) {
    Panel("修改登录密码") {
        Text(
            "修改后当前设备会立即退出，需要使用新密码重新登录。",
            style = MaterialTheme.typography.bodySmall,
        )
        // Each input writes straight back to its own holder and the composable keeps no copy, so
        // resetting a holder also clears the matching field.
        PasswordInput("当前密码", currentPassword.value) { currentPassword.value = it }
        PasswordInput("新密码（至少 8 位）", newPassword.value) { newPassword.value = it }
        PasswordInput("再次输入新密码", confirmPassword.value) { confirmPassword.value = it }
        // Submitting is only possible while idle and with all three fields filled in
        val canSubmit = !formState.value.loading &&
            currentPassword.value.isNotEmpty() &&
            newPassword.value.isNotEmpty() &&
            confirmPassword.value.isNotEmpty()
        // A press only raises confirmVisible, so pressing again while it is already true changes
        // nothing.
        Button(
            onClick = { confirmVisible.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSubmit,
        ) {
            ChangePasswordButtonLabel()
        }
    }
}

@Composable
fun ColumnScope.TripDialogContent(
    departureCity: MutableState<String>,
    arrivalCity: MutableState<String>,
    startTime: MutableState<String>,
    endTime: MutableState<String>,
    errorMessage: MutableState<String>,
) {
    FormTextField("出发城市", departureCity.value, { departureCity.value = it }, icon = X2.K2_2.a())
    FormTextField("到达城市", arrivalCity.value, { arrivalCity.value = it }, icon = Icons.Outlined.Place)
    DateTimeField("开始时间", startTime.value, true) { startTime.value = it }
    DateTimeField("结束时间", endTime.value, true) { endTime.value = it }
    // The banner shows while errorMessage holds non-whitespace text; setting it to blank or
    // whitespace hides the banner again.
    if (errorMessage.value.isNotBlank()) {
        StatusBanner(errorMessage.value, StatusTone.DANGER, X2.F2_2.a())
    }
}
