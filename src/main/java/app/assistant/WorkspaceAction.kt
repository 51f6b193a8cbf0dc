package app.assistant

import androidx.compose.ui.text.AnnotatedString

/** Settings click actions built with the clipboard and the view model; kind 6 copies the support address. */
class WorkspaceAction(private val kind: Int, private val clipboard: e1.n0, private val viewModel: WorkspaceViewModel) : () -> Unit {
    override fun invoke() {
        clipboard.setText(AnnotatedString("support@mail.example"))
    }
}
