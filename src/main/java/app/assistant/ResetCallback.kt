package app.assistant

import androidx.compose.runtime.mutableStateOf

/** Written from the callers in app/expense/FormSectionsKt.kt: the initial state of its saveable texts (kinds 24, 25). */
class ResetCallback(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = mutableStateOf("")
}
