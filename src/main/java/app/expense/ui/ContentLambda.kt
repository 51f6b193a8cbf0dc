/*
 * Builds several composable bodies behind one invokable object, chosen by kind and fed by four
 * untyped slots. Compose calls invoke with a scope, the Composer and change flags, and each branch
 * casts the slots to the types it needs, so every slot must hold exactly what its kind reads.
 * Callbacks and list content are cached with rememberedValue inside replace groups and rebuilt
 * only when a keyed input changes. Kind 0 passes list content to ApplicationEditorScaffold, kind 1
 * shows a title and a full-width button, kind 2 shows RenameEntry, kind 3 a page and zoom toolbar,
 * and any other kind an option sheet.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import s0.compose
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.ItemContentLambda
import app.assistant.WorkspaceViewModel
import app.expense.ApplicationEditorScaffold
import app.expense.RenameEntry
import app.expense.toneColor
import app.sheet.SheetContents
import app.sheet.SheetOption

/**
 * The slots have no fixed meaning. The secondary constructors show the slot order for kinds 0 and
 * 2, and every other kind must be built with this primary constructor.
 */
class ContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * Stores type second and viewModel third, swapping the argument order, because kind 2 reads
     * second as the Function1 and third as the WorkspaceViewModel.
     */
    constructor(state: AppUiState, viewModel: WorkspaceViewModel, type: Function1<*, *>, amount: String) :
        this(state, type, viewModel, amount, 2)

    /**
     * Puts onCaptureNewWindow in the third slot and metrics in the fourth, matching the casts in
     * kind 0.
     */
    constructor(state: AuthUiState, onOpenFile: Function1<*, *>, metrics: DashboardMetrics, onCaptureNewWindow: Function1<*, *>) :
        this(state, onOpenFile, onCaptureNewWindow, metrics, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                p1 as ColumnScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val contentPadding = PaddingValues(20.dp)
                    val arrangement = Arrangement.spacedBy(14.dp)
                    // The replace group scopes the remembered slot and must be closed by
                    // endReplaceGroup before the scaffold is emitted.
                    composer.startReplaceGroup(1310435275)
                    val state = first as AuthUiState
                    val onOpenFile = second as Function1<*, *>
                    val metrics = fourth as DashboardMetrics
                    val onCaptureNewWindow = third as Function1<*, *>
                    // Uses or rather than || so that every changed call runs on each pass;
                    // short-circuiting would skip later comparisons and leave the composer's
                    // stored values out of step.
                    val invalid = composer.changed(state) or composer.changed(onOpenFile) or
                        composer.changed(metrics) or composer.changed(onCaptureNewWindow)
                    var content = composer.rememberedValue()
                    // rememberedValue yields Composer.Empty on first composition, so the content
                    // is built then even when no input reports a change.
                    if (invalid || content === Composer.Empty) {
                        content = PageListContent(state, onOpenFile, metrics, onCaptureNewWindow)
                        composer.updateRememberedValue(content)
                    }
                    composer.endReplaceGroup()
                    // The remembered content is cast back to a LazyListScope receiver lambda, and
                    // the scaffold gets the 20 dp padding and 14 dp spacing built above.
                    composer.compose {
                        ApplicationEditorScaffold(null, null, contentPadding, false, arrangement, null, null, false,
                            content as LazyListScope.() -> Unit)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                p1 as ColumnScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    composer.compose { Text("单据已有更新", style = MaterialTheme.typography.titleMedium) }
                    // The button is disabled while the state reports busy; this value is read on
                    // every pass, not remembered.
                    val enabled = !(first as AppUiState).busy
                    val modifier = Modifier.fillMaxWidth(1f)
                    composer.startReplaceGroup(-1899921777)
                    val focusManager = second as FocusManager
                    val keyboardController = third as SoftwareKeyboardController
                    val onRefresh = fourth as Function0<*>
                    // The focus manager is compared with changedInstance and the other two inputs
                    // with changed; a new value in any of them gives a new ClearFocusAction.
                    val invalid = composer.changedInstance(focusManager) or composer.changed(keyboardController) or
                        composer.changed(onRefresh)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = ClearFocusAction(focusManager, keyboardController, onRefresh, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    composer.compose { Button(onClick as () -> Unit, modifier, enabled, content = PanelContents.button) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Runs as a lazy list item; all four slots go straight to RenameEntry with zero
                // flags.
                p1 as LazyItemScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val type = second as Function1<*, *>
                    val amount = fourth as String
                    RenameEntry(first as AppUiState, third as WorkspaceViewModel, type, amount, composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val scope = p1 as FlowRowScope
                var dirty = changed
                // When the caller has not set the scope bits (changed and 6 is 0), they are filled
                // in: 4 if the scope differs from last time, 2 if it does not.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(scope)) 4 else 2)
                }
                // Skipping needs bits 0x13 to equal 18. For example, changed = 16 with an
                // unchanged scope gives 18, so a skipping composer may reuse the toolbar, while
                // changed = 0 gives 2 and the toolbar is rebuilt.
                if ((dirty and 0x13) != 18 || !composer.skipping) {
                    composer.startReplaceGroup(-1019489586)
                    val pageIndex = first as MutableIntState
                    val zoom = second as MutableFloatState
                    val target = third as MutableState<*>
                    // Both page buttons key their actions on page index, zoom and target; the last
                    // argument, 0 here and 1 for next, is what tells the two actions apart.
                    val invalidPrevious = composer.changed(pageIndex) or composer.changed(zoom) or composer.changed(target)
                    var onPrevious = composer.rememberedValue()
                    if (invalidPrevious || onPrevious === Composer.Empty) {
                        onPrevious = PageStepAction(pageIndex, zoom, target, 0)
                        composer.updateRememberedValue(onPrevious)
                    }
                    composer.endReplaceGroup()
                    // Reading preview.value during composition records the read, so a new preview
                    // recomposes this toolbar and re-evaluates every enabled flag.
                    val preview: State<*> = fourth as MutableState<*>
                    composer.compose {
                        // Previous needs at least one page and an index above 0, so it is disabled
                        // on the first page.
                        IconButton(onPrevious as () -> Unit, enabled = (preview.value as Preview).count > 0 && pageIndex.intValue > 0,
                            content = ViewerIcons.previous)
                    }
                    // "current / total" page counter, or a dash while no pages are known
                    ViewerIcons.counter(
                        if ((preview.value as Preview).count > 0) {
                            "${pageIndex.intValue + 1} / ${(preview.value as Preview).count}"
                        } else {
                            "—"
                        },
                        composer)
                    // Each cached action has its own replace group with a distinct key, so the
                    // five callbacks occupy separate remembered slots.
                    composer.startReplaceGroup(-1019479538)
                    val invalidNext = composer.changed(pageIndex) or composer.changed(zoom) or composer.changed(target)
                    var onNext = composer.rememberedValue()
                    if (invalidNext || onNext === Composer.Empty) {
                        onNext = PageStepAction(pageIndex, zoom, target, 1)
                        composer.updateRememberedValue(onNext)
                    }
                    composer.endReplaceGroup()
                    composer.compose {
                        // Next stays enabled while the index is below count - 1. With 3 pages,
                        // index 2 disables it, and with 0 pages both page buttons are off.
                        IconButton(onNext as () -> Unit, enabled = (preview.value as Preview).count > 0 &&
                            pageIndex.intValue < (preview.value as Preview).count - 1, content = ViewerIcons.next)
                    }
                    composer.startReplaceGroup(-1019474340)
                    // The zoom actions are keyed only on zoom and target, so page changes do not
                    // rebuild them. The codes 0, 1 and 2 go to the zoom-out, zoom-in and reset
                    // buttons.
                    val invalidZoomOut = composer.changed(zoom) or composer.changed(target)
                    var onZoomOut = composer.rememberedValue()
                    if (invalidZoomOut || onZoomOut === Composer.Empty) {
                        onZoomOut = ZoomAction(zoom, target, 0)
                        composer.updateRememberedValue(onZoomOut)
                    }
                    composer.endReplaceGroup()
                    composer.compose {
                        // Zoom buttons need a loaded bitmap. Zoom out is allowed above 1, zoom in
                        // below 5, and reset whenever zoom differs from 1, so at zoom 1 only zoom
                        // in is active.
                        IconButton(onZoomOut as () -> Unit, enabled = (preview.value as Preview).bitmap != null && zoom.floatValue > 1f,
                            content = ViewerIcons.zoomOut)
                    }
                    composer.startReplaceGroup(-1019470052)
                    val invalidZoomIn = composer.changed(zoom) or composer.changed(target)
                    var onZoomIn = composer.rememberedValue()
                    if (invalidZoomIn || onZoomIn === Composer.Empty) {
                        onZoomIn = ZoomAction(zoom, target, 1)
                        composer.updateRememberedValue(onZoomIn)
                    }
                    composer.endReplaceGroup()
                    composer.compose {
                        IconButton(onZoomIn as () -> Unit, enabled = (preview.value as Preview).bitmap != null && zoom.floatValue < 5f,
                            content = ViewerIcons.zoomIn)
                    }
                    composer.startReplaceGroup(-1019465804)
                    val invalidReset = composer.changed(zoom) or composer.changed(target)
                    var onReset = composer.rememberedValue()
                    if (invalidReset || onReset === Composer.Empty) {
                        onReset = ZoomAction(zoom, target, 2)
                        composer.updateRememberedValue(onReset)
                    }
                    composer.endReplaceGroup()
                    composer.compose {
                        TextButton(onReset as () -> Unit, enabled = (preview.value as Preview).bitmap != null && zoom.floatValue != 1f,
                            content = ViewerIcons.resetZoom)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                p1 as ColumnScope
                // Covers kind 4 and any other unlisted kind. The slots hold the option list, the
                // dismiss callback, the title and an optional subtitle.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // The sheet: a header row (title block and dismiss button), a gap, then one list item per option.
                    val modifier = Modifier
                    // The same 20 dp edge pads the header start and the sheet bottom.
                    val edge = 20.dp
                    composer.compose {
                        Column(modifier.padding(bottom = edge)) {
                            Row(modifier.fillMaxWidth(1f).padding(start = edge, top = 2.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                                // Title column taking the remaining row width
                                Column(Modifier.weight(1f, true)) {
                                    Text(third as String, style = MaterialTheme.typography.titleLarge)
                                    // The subtitle is shown only when it is non-null and not blank.
                                    val subtitle = fourth as String?
                                    if (subtitle != null && !subtitle.isBlank()) {
                                        Text(subtitle, modifier.padding(top = 4.dp), MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                                // After the title column, so the dismiss button sits at the end of the header row.
                                IconButton(second as () -> Unit, content = SheetContents.close)
                            }
                            // The 6 dp gap is also reused as each item's horizontal padding.
                            val gap = 6.dp
                            Spacer(modifier.height(gap))
                            for (option in first as List<SheetOption>) {
                                // The color from toneColor is handed to the leading content
                                // together with the option.
                                val color = toneColor(option.tone)
                                val text = option.subtitle
                                // A blank subtitle becomes null, so the item gets no supporting
                                // content instead of an empty line.
                                val description = if (text.isBlank()) null else text
                                // heightIn keeps every item at least 64 dp tall, even when it has
                                // no subtitle.
                                val itemModifier = modifier.fillMaxWidth(1f).heightIn(min = 64.dp).padding(horizontal = gap)
                                // The click action is remembered per option and recreated only
                                // when the option value changes.
                                val onClick = remember(option) { ActionLambda(4, option) }
                                ListItem(
                                    ItemContentLambda(7, option).body,
                                    itemModifier.semantics(false, ReceiverLambda(28)).clickable(onClick = onClick),
                                    supportingContent = description?.let { TextContentLambda(it, 10).body },
                                    leadingContent = TintedContentLambda(color, option, 3).body,
                                    colors = ListItemDefaults.colors(Color.Transparent),
                                )
                            }
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Function3 here has an Any result, so invoke returns Unit for every kind.
        return Unit
    }
}
