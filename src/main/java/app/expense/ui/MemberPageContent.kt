/*
 * Composes one of two contents, picked by a kind value that each public constructor fixes: kind 0
 * builds the member list section, and kind 1 shows one rendered document page with its controls.
 * Both constructors fill one shared field set, so the field names only fit kind 0. invoke gets a
 * scope, the Composer and a change-flag integer, and most remembered callbacks sit in keyed
 * replace groups so slot order stays stable between compositions.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.expense.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.assistant.AppUiState
import app.documents.DocumentInfo
import app.members.MemberActionHandler
import kotlin.reflect.KFunction0
import s0.compose

/** Member list item, or the preview of a single document page. */
class MemberPageContent private constructor(
    private val kind: Int,
    private val appState: Any,
    private val accountViewModel: Any,
    private val membersState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val offsetState: MutableState<*>,
    private val pageData: MutableState<*>,
    private val scrollState: MutableState<*>,
    private val scaleState: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any> {

    constructor(
        appState: AppUiState,
        accountViewModel: SessionViewModel,
        membersState: MutableState<*>,
        selectionState: MutableState<*>,
        offsetState: MutableState<*>,
        pageData: MutableState<*>,
        scrollState: MutableState<*>,
        scaleState: MutableState<*>,
    ) : this(0, appState, accountViewModel, membersState, selectionState, offsetState, pageData, scrollState, scaleState)

    /**
     * Kind 1 stores its arguments out of order. document goes to appState, transformState to
     * accountViewModel, layoutState to membersState, pageState to selectionState, offset to
     * offsetState, reloadState to pageData, pageIndexState to scrollState and scale to scaleState.
     * The preview branch reads them back under those field names.
     */
    constructor(
        layoutState: MutableState<*>,
        document: DocumentInfo,
        transformState: X.v,
        pageState: MutableState<*>,
        reloadState: MutableIntState,
        pageIndexState: MutableIntState,
        scale: MutableFloatState,
        offset: MutableState<*>,
    ) : this(1, document, transformState, layoutState, pageState, offset, reloadState, pageIndexState, scale)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The change flags decide skipping. With changed = 16, changed and 0x11 is 16, so
                // a skipping composer keeps the previous output. With changed = 17 the result is
                // 17, and the body runs again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reading membersState.value during composition subscribes this body to it, so
                    // a new MembersState recomposes the item with fresh members and loading.
                    val userId = (appState as AppUiState).session.userId
                    val members = (membersState.value as MembersState).members
                    val loading = (membersState.value as MembersState).loading
                    composer.startReplaceGroup(466534894)
                    val viewModel = accountViewModel as SessionViewModel
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var refreshMembers = composer.rememberedValue()
                    // The bound refreshMembers reference is rebuilt only when the view model
                    // instance differs from the last one seen or nothing is stored yet. Otherwise
                    // the stored reference is reused, so MemberListSection gets the same callback
                    // across recompositions.
                    if (viewModelChanged || refreshMembers == Composer.Empty) {
                        refreshMembers = viewModel::refreshMembers
                        composer.updateRememberedValue(refreshMembers)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(466537280)
                    var onMemberAction = composer.rememberedValue()
                    // The action handler and the two setters below are created once and never
                    // rebuilt. They hold the state objects themselves, so later value changes
                    // reach them without re-creating them.
                    if (onMemberAction == Composer.Empty) {
                        onMemberAction = MemberActionHandler(selectionState, offsetState, pageData, 1)
                        composer.updateRememberedValue(onMemberAction)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(466547882)
                    var setScrollState = composer.rememberedValue()
                    if (setScrollState == Composer.Empty) {
                        setScrollState = StateSetter(scrollState, 15)
                        composer.updateRememberedValue(setScrollState)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(466549866)
                    var setScaleState = composer.rememberedValue()
                    if (setScaleState == Composer.Empty) {
                        setScaleState = StateSetter(scaleState, 16)
                        composer.updateRememberedValue(setScaleState)
                    }
                    composer.endReplaceGroup()
                    MemberListSection(
                        userId, members, loading,
                        refreshMembers as KFunction0<*>,
                        onMemberAction as Function2<Any?, Any?, Any?>,
                        setScrollState as Function1<Any?, Any?>,
                        setScaleState as Function1<Any?, Any?>,
                        composer, 1794048,
                    )
                }
            }
            else -> {
                val scope = p1 as Z.w_2
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // When bits 6 say nothing about the scope, the scope is compared here: 4 is added
                // if it changed, 2 if not. For example, changed = 16 becomes 20 for a new scope or
                // 18 for the same one.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                // With the scope bits settled, 0x13 tests them together with bit 0x10. 18 and 0x13
                // = 18, so a skipping composer may skip. 20 and 0x13 = 16, so the preview
                // recomposes.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val previewModifier = W2.J0_2.b(androidx.compose.foundation.layout.c_2.b(Z.w_2.b(scope, Modifier), 1.0f))
                    composer.startReplaceGroup(131636343)
                    // The layout callback gets membersState, which holds the layout state under
                    // kind 1. It is created once and attached to the preview modifier below.
                    var onLayout = composer.rememberedValue()
                    if (onLayout == Composer.Empty) {
                        onLayout = LayoutCallback(membersState, 16)
                        composer.updateRememberedValue(onLayout)
                    }
                    composer.endReplaceGroup()
                    val boxModifier = androidx.compose.ui.layout.a_2.e(previewModifier, onLayout as Function1<Any?, Any?>)

                    // Box holding the page, inlined layout node
                    val alignment = Alignment.Center
                    val boxPolicy = Z.n_2.e(alignment, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxNodeModifier = E0.a_2.d(boxModifier, composer)
                    val factory = ComposeUiNode.Constructor
                    // A new node is created only while the composer is inserting; otherwise the
                    // existing node is reused. This open node is closed by the endNode after the
                    // content branches.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is applied to the node only on first insertion or
                    // when it differs from the stored copy. This way an unchanged value is not
                    // re-applied on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash)
                        composer.apply(boxKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(boxNodeModifier, setModifier)

                    // Under kind 1 these fields hold the page state, offset, scale and page index.
                    // The casts rely on the caller passing exactly those state kinds.
                    val pageState: State<*> = selectionState
                    val error = (pageState.value as PagePreviewState).error
                    val offset: State<*> = offsetState
                    val scale = scaleState as MutableFloatState
                    val pageIndex = scrollState as MutableIntState
                    // An error takes priority. If the page state carries both an error and a
                    // bitmap, only the error column with its retry button is composed.
                    if (error != null) {
                        composer.startReplaceGroup(1493028410)
                        val columnModifier = androidx.compose.foundation.layout.b_2.h(Modifier, 24)
                        val horizontalAlignment = E0.b_2.W
                        val columnPolicy = Z.t_2.a(Z.j_2.g(16), horizontalAlignment, composer, 54)
                        val columnKeyHash = composer.compoundKeyHash
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnNodeModifier = E0.a_2.d(columnModifier, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                            composer.updateRememberedValue(columnKeyHash)
                            composer.apply(columnKeyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(columnNodeModifier, setModifier)
                        val message = (pageState.value as PagePreviewState).error!!
                        p0.y2_2.b(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                        composer.startReplaceGroup(-1019511469)
                        var onRetry = composer.rememberedValue()
                        // Retry is created once from pageData, which holds the reload counter
                        // under kind 1. RetryAction gets the counter state itself, not its current
                        // number.
                        if (onRetry == Composer.Empty) {
                            onRetry = RetryAction(1, pageData as MutableIntState)
                            composer.updateRememberedValue(onRetry)
                        }
                        composer.endReplaceGroup()
                        p0.x0_2.b(onRetry as () -> Any?, null, false, null, null, null, null, null, null, PreviewLabels.retry, composer, 805306374, 510)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else if ((pageState.value as PagePreviewState).bitmap != null) {
                        composer.startReplaceGroup(1433644903)
                        val bitmap: Bitmap = (pageState.value as PagePreviewState).bitmap!!
                        val imageBitmap = bitmap.asImageBitmap()
                        // The description is the document name, fixed text, and a one-based page
                        // number: pageIndex.intValue = 0 yields 1, and 4 yields 5.
                        val description = (appState as DocumentInfo).name + "\uff0c\u7b2c " + (pageIndex.intValue + 1) + " \u9875"
                        // The chain takes the transform state stored in accountViewModel. A
                        // graphics layer then scales both axes by scale.floatValue and translates
                        // by the offset. For example, scale 2.0 with offset (30, -10) doubles the
                        // page and shifts it 30 px right and 10 px up.
                        val imageModifier = androidx.compose.foundation.gestures.a_2.d(
                            androidx.compose.foundation.layout.c_2.c,
                            accountViewModel as X.v,
                        ).graphicsLayer(
                            scaleX = scale.floatValue,
                            scaleY = scale.floatValue,
                            translationX = (offset.value as Offset).x,
                            translationY = (offset.value as Offset).y,
                        )
                        val contentScale = b1.i_2.a
                        val imageChanged = composer.changed(imageBitmap)
                        var painter = composer.rememberedValue()
                        // The painter is rebuilt only when the composer reports a different image
                        // bitmap. It draws the whole bitmap from offset zero at its full width and
                        // height, with low filter quality.
                        if (imageChanged || painter == Composer.Empty) {
                            painter = BitmapPainter(imageBitmap, IntOffset.Zero, IntSize(bitmap.width, bitmap.height), FilterQuality.Low)
                            composer.updateRememberedValue(painter)
                        }
                        composer.compose { Image(painter as BitmapPainter, description, imageModifier, alignment, contentScale, 1.0f, null) }
                        composer.endReplaceGroup()
                    } else {
                        // This branch runs while the page state has neither an error nor a bitmap.
                        composer.startReplaceGroup(1433652550)
                        p0.x1_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                        composer.endReplaceGroup()
                    }
                    // Closes the Box opened above, after whichever of the three branches ran, so
                    // the node structure balances.
                    composer.endNode()
                    // The page controls come after the Box and get the same page index, scale,
                    // offset and page state objects that the image reads.
                    p0.t2_2.a(
                        null, null, 0L, 0L, 2.0f, 0.0f, null,
                        A0.i_2.b(729503334, PageControls(pageIndex, scale, offset, pageState, 2), composer),
                        composer, 12607488, 111,
                    )
                }
            }
        }
        return Unit
    }
}
