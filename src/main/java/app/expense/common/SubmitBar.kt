package app.expense.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

/** The editors' bottom save bar, written from ApplicationEditorPage's call: while it is disabled, the hint says what is missing. */
object SubmitBar {
    @JvmStatic fun show(label: String, enabled: Boolean, hint: String, modifier: Modifier?, onClick: () -> Any?, composer: Composer, changed: Int, defaults: Int) =
        composer.compose {
            Column((modifier ?: Modifier).fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
                if (!enabled) Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Button({ onClick() }, Modifier.fillMaxWidth(), enabled = enabled) { Text(label) }
            }
        }
}
