/*
 * Shows the update install status in a titled section with a back action. It starts the
 * controller's observation once, when the screen enters composition.
 */
package app.expense

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.update.InstallController
import app.update.InstallTask
import app.expense.ui.DetailRows
import app.expense.ui.Section
import app.expense.ui.InstallStatusContent

@Composable
fun AboutScreen(
    state: InstallTask,
    controller: InstallController,
    back: () -> Unit,
) {
    // Keyed on Unit, so observe() runs once per entry into composition, and its effect coroutine
    // is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        controller.observe()
    }

    DetailRows.Section("关于与更新", "", back) {
        InstallStatusContent(
            state = state,
            controller = controller,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
