package app.input

import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/** The mask of a secret field (written from ui/EnterpriseAiConfigContent.kt's call). */
object SecretMask {
    @JvmStatic fun create(): VisualTransformation = PasswordVisualTransformation()
}
