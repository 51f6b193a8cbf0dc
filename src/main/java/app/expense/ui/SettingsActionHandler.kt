/*
 * Submits one of two forms chosen by kind. Kind 0 applies a self-review policy through
 * WorkspaceViewModel.runTask; any other kind changes the login password through
 * SessionViewModel.runWithProgress. Both first set busyState to false and cast the three form
 * states to String or Set<String>.
 */
package app.expense.ui

import app.assistant.setSelfReviewPolicy
import app.assistant.WorkspaceViewModel

class SettingsActionHandler(
  val viewModel: androidx.lifecycle.ViewModel,
  val busyState: s0.U_2,
  val firstState: s0.U_2,
  val secondState: s0.U_2,
  val thirdState: s0.U_2,
  val kind: Int,
) : Function2<String, String, Unit> {
  // Both arguments are ignored; the submitted values are read from the form states
  @Suppress("UNCHECKED_CAST")
  override fun invoke(first: String, second: String) {
    when (kind) {
          0 -> {
            busyState.value = false
            val mode = firstState.value as String
            val roles = secondState.value as Set<String>
            val documentTypes = thirdState.value as Set<String>
            val owner = viewModel as WorkspaceViewModel
            owner.runTask("正在更新自批策略") { owner.setSelfReviewPolicy(mode, roles, documentTypes) }
          }
      else -> {
        busyState.value = false
        val currentPassword = firstState.value as String
        val newPassword = secondState.value as String
        val confirmPassword = thirdState.value as String
        val owner = viewModel as SessionViewModel
        // The inputs are already copied into locals and the task before the fields are cleared, so
        // the submitted values keep their contents. The policy branch leaves its fields untouched.
        owner.runWithProgress("正在修改登录密码", CredentialActionTask(currentPassword, newPassword, confirmPassword, owner))
        firstState.value = ""
        secondState.value = ""
        thirdState.value = ""
      }
    }
  }

}
