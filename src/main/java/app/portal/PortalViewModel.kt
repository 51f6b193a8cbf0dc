package app.portal

import androidx.compose.runtime.mutableStateOf

class PortalViewModel : androidx.lifecycle.a_2() {
    val message = mutableStateOf<String?>(null)

    fun showMessage(text: String) { message.value = text }
}
