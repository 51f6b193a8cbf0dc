package app.expense

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Written for PageContent.kt (not in the first commit).

/** The app's scrolling page column. */
@Composable
fun AppLazyColumn(modifier: Modifier = Modifier, contentPadding: PaddingValues, verticalArrangement: Arrangement.Vertical, content: LazyListScope.() -> Unit) =
    LazyColumn(modifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement, content = content)
