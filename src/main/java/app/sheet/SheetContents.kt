package app.sheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Written for ContentLambda.kt's option sheet (not in the first commit).
object SheetContents {
    @JvmField val close: @Composable () -> Unit = { Icon(Icons.Filled.Close, "关闭") }
}
