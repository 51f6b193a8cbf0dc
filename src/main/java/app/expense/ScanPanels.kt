/*
 * Draws caller content in a Box and layers the loaded scan result over it. Unless disabled, it
 * starts state.watch once on launch under ScanPanelKey. Nothing extra is drawn until the status is
 * ScanReady.
 */
package app.expense

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun renderLoadedContent(
    state: ScanViewState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    navigate: (EntityDetailRequest) -> Unit
) {
    // Any status other than ScanReady renders nothing.
    val value = state.status.value as? ScanReady ?: return
    // The render state is rebuilt only when the ready value changes.
    val renderState = remember(value) { ScanState(ScanStateFactory.create(value.moved)) }
    ScanRenderer.render(renderState, onBack, modifier, navigate)
}

@Composable
fun renderWithScaffold(
    state: ScanViewState,
    onBack: () -> Unit,
    navigate: (EntityDetailRequest) -> Unit,
    modifier: Modifier,
    withEffect: Boolean = true,
    content: @Composable () -> Unit
) {
    Box(
        modifier = if (withEffect) modifier.effectOnLaunch(ScanPanelKey) { state.watch.watch() } else modifier,
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = true
    ) {
        content()
        // Composed after content, so it is stacked above it in the Box.
        renderLoadedContent(state, onBack, navigate = navigate)
    }
}
