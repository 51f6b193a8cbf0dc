@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.ItemContentLambda
import app.assistant.WorkspaceViewModel
import app.compose.NodeUpdates
import app.expense.ApplicationEditorScaffold
import app.expense.RenameEntry
import app.expense.toneColor
import app.sheet.SheetContents
import app.sheet.SheetOption

/**
 * One composable body shared by several call sites. kind picks the branch, and the branch decides
 * how first..fourth are cast, so a value in the wrong slot fails with ClassCastException during
 * composition. Kinds 1, 3 and the default branch have no secondary constructor and depend on the
 * primary constructor's slot order.
 */
class ContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * type goes to second and viewModel to third, the order branch 2 casts them back in.
     */
    constructor(state: AppUiState, viewModel: WorkspaceViewModel, type: Function1<*, *>, amount: String) :
        this(state, type, viewModel, amount, 2)

    /**
     * onCaptureNewWindow goes to third and metrics to fourth, matching the casts in branch 0.
     */
    constructor(state: AuthUiState, onOpenFile: Function1<*, *>, metrics: DashboardMetrics, onCaptureNewWindow: Function1<*, *>) :
        this(state, onOpenFile, onCaptureNewWindow, metrics, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // p2 is the active composer and p3 carries the change flags from the caller.
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                p1 as ColumnScope
                // The body is skipped only when the flags report no change and the composer allows
                // skipping. skipToGroupEnd then keeps the earlier output. The other branches use
                // the same check.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val contentPadding = PaddingValues(20.dp)
                    val arrangement = Arrangement.spacedBy(14.dp)
                    // Group keys must stay unique and unchanged so remembered values line up with
                    // the same slots on every composition.
                    composer.startReplaceGroup(1310435275)
                    val state = first as AuthUiState
                    val onOpenFile = second as Function1<*, *>
                    val metrics = fourth as DashboardMetrics
                    val onCaptureNewWindow = third as Function1<*, *>
                    // Non-short-circuit or is used so every changed() call runs. Each call reads
                    // and records a slot, so skipping one would shift the slots that follow.
                    val invalid = composer.changed(state) or composer.changed(onOpenFile) or
                        composer.changed(metrics) or composer.changed(onCaptureNewWindow)
                    var content = composer.rememberedValue()
                    // Rebuilt when any captured input changes, or on the first composition when
                    // nothing has been remembered yet.
                    if (invalid || content === Composer.Empty) {
                        content = PageListContent(state, onOpenFile, metrics, onCaptureNewWindow)
                        composer.updateRememberedValue(content)
                    }
                    composer.endReplaceGroup()
                    ApplicationEditorScaffold(null, null, contentPadding, false, arrangement, null, null, false,
                        content as Function1<*, *>, composer, 24960, 235)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                p1 as ColumnScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    Text("单据已有更新", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer.consume(LocalTypography).titleMedium, composer, 6, 0, 65534)
                    // The button is disabled while the state is busy.
                    val enabled = !(first as AppUiState).busy
                    val modifier = Modifier.fillMaxWidth(1f)
                    composer.startReplaceGroup(-1899921777)
                    val focusManager = second as FocusManager
                    val keyboardController = third as SoftwareKeyboardController
                    val onRefresh = fourth as Function0<*>
                    // changedInstance compares focusManager by identity. The other inputs are
                    // compared by equality.
                    val invalid = composer.changedInstance(focusManager) or composer.changed(keyboardController) or
                        composer.changed(onRefresh)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = ClearFocusAction(focusManager, keyboardController, onRefresh, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    Button(onClick as () -> Unit, modifier, enabled, null, null, null, null, null, null,
                        PanelContents.button, composer, 805306416, 504)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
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
                // If the caller left the scope's bits (mask 6) unset, the composer is asked
                // instead: 4 marks the scope changed and 2 marks it unchanged. Because of this,
                // the skip check masks with 0x13 rather than 0x11.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((dirty and 0x13) != 18 || !composer.skipping) {
                    composer.startReplaceGroup(-1019489586)
                    val pageIndex = first as MutableIntState
                    val zoom = second as MutableFloatState
                    val target = third as MutableState<*>
                    // Previous and next read the same three states, but each keeps its own
                    // remembered action in its own group.
                    val invalidPrevious = composer.changed(pageIndex) or composer.changed(zoom) or composer.changed(target)
                    var onPrevious = composer.rememberedValue()
                    if (invalidPrevious || onPrevious === Composer.Empty) {
                        onPrevious = PageStepAction(pageIndex, zoom, target, 0)
                        composer.updateRememberedValue(onPrevious)
                    }
                    composer.endReplaceGroup()
                    val preview: State<*> = fourth as MutableState<*>
                    // Previous is enabled only when pages are known and the current index is above
                    // 0.
                    IconButton(onPrevious as () -> Unit, null,
                        (preview.value as PreviewState).pageCount > 0 && pageIndex.intValue > 0, null, null,
                        ViewerIcons.previous, composer, 196608, 26)
                    // "current / total" page counter, or a dash while no pages are known
                    Text(
                        if ((preview.value as PreviewState).pageCount > 0) {
                            "${pageIndex.intValue + 1} / ${(preview.value as PreviewState).pageCount}"
                        } else {
                            "—"
                        },
                        VerticalAlignElement(), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer.consume(LocalTypography).bodyMedium, composer, 0, 0, 65532)
                    composer.startReplaceGroup(-1019479538)
                    val invalidNext = composer.changed(pageIndex) or composer.changed(zoom) or composer.changed(target)
                    var onNext = composer.rememberedValue()
                    if (invalidNext || onNext === Composer.Empty) {
                        onNext = PageStepAction(pageIndex, zoom, target, 1)
                        composer.updateRememberedValue(onNext)
                    }
                    composer.endReplaceGroup()
                    // Next is enabled only below the last index. With pageCount 3, indices 0 and 1
                    // enable it, while the counter shows "1 / 3" and "2 / 3". At index 2 it shows
                    // "3 / 3" and next is disabled.
                    IconButton(onNext as () -> Unit, null,
                        (preview.value as PreviewState).pageCount > 0 &&
                            pageIndex.intValue < (preview.value as PreviewState).pageCount - 1,
                        null, null, ViewerIcons.next, composer, 196608, 26)
                    composer.startReplaceGroup(-1019474340)
                    val invalidZoomOut = composer.changed(zoom) or composer.changed(target)
                    var onZoomOut = composer.rememberedValue()
                    if (invalidZoomOut || onZoomOut === Composer.Empty) {
                        onZoomOut = ZoomAction(zoom, target, 0)
                        composer.updateRememberedValue(onZoomOut)
                    }
                    composer.endReplaceGroup()
                    // Zoom controls need a loaded page. Zoom out is enabled only above 1 and zoom
                    // in only below 5, so the buttons allow stepping only within 1..5.
                    IconButton(onZoomOut as () -> Unit, null,
                        (preview.value as PreviewState).page != null && zoom.floatValue > 1f, null, null,
                        ViewerIcons.zoomOut, composer, 196608, 26)
                    composer.startReplaceGroup(-1019470052)
                    val invalidZoomIn = composer.changed(zoom) or composer.changed(target)
                    var onZoomIn = composer.rememberedValue()
                    if (invalidZoomIn || onZoomIn === Composer.Empty) {
                        onZoomIn = ZoomAction(zoom, target, 1)
                        composer.updateRememberedValue(onZoomIn)
                    }
                    composer.endReplaceGroup()
                    IconButton(onZoomIn as () -> Unit, null,
                        (preview.value as PreviewState).page != null && zoom.floatValue < 5f, null, null,
                        ViewerIcons.zoomIn, composer, 196608, 26)
                    composer.startReplaceGroup(-1019465804)
                    val invalidReset = composer.changed(zoom) or composer.changed(target)
                    var onReset = composer.rememberedValue()
                    if (invalidReset || onReset === Composer.Empty) {
                        onReset = ZoomAction(zoom, target, 2)
                        composer.updateRememberedValue(onReset)
                    }
                    composer.endReplaceGroup()
                    // Reset is enabled whenever zoom differs from 1.
                    TextButton(onReset as () -> Unit, null,
                        (preview.value as PreviewState).page != null && zoom.floatValue != 1f,
                        null, null, null, null, null, null, ViewerIcons.resetZoom, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                p1 as ColumnScope
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    // The sheet layout is built node by node, and each startReusableNode is closed
                    // by an endNode in reverse order: the title column at 293, the header row at
                    // 295 and the outer column at 348. Moving a call across these boundaries
                    // changes which node it attaches to.
                    val modifier = Modifier
                    val edge = 20.dp
                    val sheetModifier = modifier.padding(bottom = edge)
                    val verticalArrangement = Arrangement.Top
                    val horizontalAlignment = Alignment.Start

                    // Outer column holding the header row, a spacer and the option list
                    val columnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(sheetModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // On the first composition a new layout node is created. Afterwards the
                    // existing node at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // Updater.set writes only when inserting or when the value differs from the
                    // one last applied, so repeating these calls on every pass is cheap.
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is reapplied only on insert or when the remembered hash no
                    // longer matches.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        NodeUpdates.applyKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)

                    // Header row: title block and dismiss button
                    val rowModifier = modifier.fillMaxWidth(1f).padding(start = edge, top = 2.dp, end = 8.dp)
                    // Header children are centred vertically in the row.
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowNodeModifier = composer.materialize(rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        NodeUpdates.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowNodeModifier, setModifier)

                    // Title column taking the remaining row width
                    val titleModifier = with(RowScopeInstance) { Modifier.weight(1f, true) }
                    val titlePolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
                    val titleKeyHash = composer.compoundKeyHash
                    val titleLocals = composer.currentCompositionLocalMap
                    val titleNodeModifier = composer.materialize(titleModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(titlePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(titleLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
                        NodeUpdates.applyKeyHash(titleKeyHash, composer, titleKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(titleNodeModifier, setModifier)
                    val typography = LocalTypography
                    val titleStyle = composer.consume(typography).titleLarge
                    Text(third as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 0, 0, 65534)
                    composer.startReplaceGroup(1143606566)
                    // The subtitle is shown only when it is non-null and not blank. The group
                    // keeps slots stable whether or not it appears.
                    val subtitle = fourth as String?
                    if (subtitle != null && !subtitle.isBlank()) {
                        val subtitleStyle = composer.consume(typography).bodySmall
                        val subtitleColor = composer.consume(LocalColorScheme).onSurfaceVariant
                        Text(subtitle, modifier.padding(top = 4.dp), subtitleColor, 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, subtitleStyle, composer, 48, 0, 65528)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                    // Placed after the title column closes, so the dismiss button sits at the end
                    // of the header row.
                    IconButton(second as () -> Unit, null, false, null, null, SheetContents.close, composer, 196608, 30)
                    composer.endNode()
                    val gap = 6.dp
                    // The same 6dp gap is reused as horizontal padding on each list item.
                    Spacer(modifier.height(gap), composer)

                    // One list item per option
                    composer.startReplaceGroup(-575250962)
                    for (option in first as List<SheetOption>) {
                        val color = toneColor(option.tone, composer)
                        val text = option.description
                        // A blank description is treated as absent, so the item gets no supporting
                        // line.
                        val description = if (text.isBlank()) null else text
                        // Separate group, because the supporting lambda is remembered only when a
                        // description exists.
                        composer.startReplaceGroup(-575242799)
                        val supporting = if (description == null) {
                            null
                        } else {
                            rememberComposableLambda(-234281481, TextContentLambda(description, 10), composer)
                        }
                        composer.endReplaceGroup()
                        val colors = ListItemDefaults.colors(Color.Transparent, composer, 510)
                        // Each item is at least 64dp tall.
                        val itemModifier = modifier.fillMaxWidth(1f).heightIn(min = 64.dp).padding(horizontal = gap)
                        composer.startReplaceGroup(1230553990)
                        // This block captures no inputs, so it is created on the first composition
                        // and never rebuilt.
                        var semanticsBlock = composer.rememberedValue()
                        if (semanticsBlock === Composer.Empty) {
                            semanticsBlock = ReceiverLambda(28)
                            composer.updateRememberedValue(semanticsBlock)
                        }
                        composer.endReplaceGroup()
                        val semanticModifier = itemModifier.semantics(false,
                            semanticsBlock as SemanticsPropertyReceiver.() -> Unit)
                        composer.startReplaceGroup(1230555844)
                        // The click action is rebuilt whenever the option changes, so it never
                        // acts on a stale option.
                        val invalid = composer.changed(option)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            onClick = ActionLambda(4, option)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        val clickableModifier = semanticModifier.clickable(onClick = onClick as () -> Unit)
                        ListItem(
                            rememberComposableLambda(-1771830033, ItemContentLambda(7, option), composer),
                            clickableModifier,
                            null,
                            supporting,
                            rememberComposableLambda(1908045043, TintedContentLambda(color, option, 3), composer),
                            null,
                            colors,
                            0f,
                            0f,
                            composer,
                            24582,
                            420,
                        )
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
