package app.screens

import androidx.compose.runtime.Composable
import app.expense.AboutScreen
import app.update.UpdateController
import app.update.UpdateStatus

@Composable
fun UpdateCenterScreen(status: UpdateStatus, controller: UpdateController, onBack: () -> Unit) = AboutScreen(status, controller, onBack)
