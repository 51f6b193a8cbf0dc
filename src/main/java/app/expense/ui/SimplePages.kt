/*
 * Builds a back-button page frame and a loading page on top of it. SimplePage stacks a back icon,
 * an optional title and the caller's content in one column below the status bar. LoadingScreen
 * fills that content with a centred spinner.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A page with a back button, an optional title and [content] below. */
@Composable
fun SimplePage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // statusBarsPadding keeps the back button clear of the system status bar, and spacedBy puts 12
    // dp between the button, the title and the content.
    Column(Modifier.fillMaxSize().statusBarsPadding().padding(horizontal = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
        // An empty title, which is LoadingScreen's default, skips the title row, so the content
        // sits directly under the back button.
        if (title.isNotEmpty()) Text(title, Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.titleLarge)
        content()
    }
}

/** The page shown while a route's data (or screen) is not there: a spinner and the back button. */
@Composable
fun LoadingScreen(title: String = "", onBack: () -> Unit) {
    SimplePage(title, onBack) {
        // fillMaxSize with centred alignment on both axes places the spinner in the middle of the
        // area below the back button.
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            CircularProgressIndicator()
        }
    }
}
