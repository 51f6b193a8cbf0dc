package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

/** Composable-lambda holders the first-commit pages read (ui/ApiKeyConfigContent.kt: the launch button's label). */
object ComposableContents {
    @JvmField val launchButtonContent: (Any?, Any?, Any?) -> Any? = { _, composer, _ -> (composer as Composer).compose { Text("打开") } }
}
