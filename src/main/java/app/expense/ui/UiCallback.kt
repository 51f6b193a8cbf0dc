/*
 * Provides one (Any?) -> Any? callback whose index picks a behaviour; first and second are cast
 * per branch, and value is the lambda's argument. The branches cover a label lookup, registering a
 * lifecycle observer, importing an attachment, camera zoom and focus, update screen list items,
 * and button semantics. Every branch except 1 returns Unit.
 */
package app.expense.ui

import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringAction
import androidx.camera.view.PreviewView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.lifecycle.LifecycleOwner
import app.assistant.WorkspaceViewModel
import app.assistant.AddAttachmentJob
import app.update.InstallController
import app.update.InstallTask
import java.util.concurrent.TimeUnit
import s0.wrap

/** Shared one-argument UI callback; [index] selects the behaviour. */
class UiCallback(
    val index: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (index) {
            0 -> {
                val label = value as String
                (second as MutableState<String>).value = (first as ArrayList<Pair<Any?, Any?>>).first { it.second == label }.first as String
                Unit
            }
            1 -> {
                val observer = LifecycleResumeObserver(second as WorkspaceViewModel)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                // Unlike the other branches, this returns an ObserverDisposer that holds the owner
                // and the observer just added.
                ObserverDisposer(1, owner, observer)
            }
            2 -> {
                val uri = value as Uri?
                if (uri != null) {
                    val viewModel = first as WorkspaceViewModel
                    viewModel.enqueueOperation("正在安全保存附件", false, false, null, null, null, null, AddAttachmentJob(viewModel, second as String, uri, null))
                }
                Unit
            }
            3 -> {
                val zoom = value as x.p0_2
                (first as MutableFloatState).floatValue = zoom.a()
                (second as MutableFloatState).floatValue = zoom.b()
                Unit
            }
            4 -> {
                val pos = value as Offset
                val camera = (second as MutableState<Camera?>).value
                if (camera != null) {
                    val control = camera.cameraControl
                    if (control != null) {
                        // The offset becomes a metering point through the preview's factory, and
                        // nothing happens while no camera is bound.
                        val builder = FocusMeteringAction.Builder((first as PreviewView).meteringPointFactory.createPoint(pos.x, pos.y))
                        // Focus and metering cancel on their own after 3 seconds.
                        builder.setAutoCancelDuration(3L, TimeUnit.SECONDS)
                        control.startFocusAndMetering(builder.build())
                    }
                }
                Unit
            }
            5 -> {
                val scope = value as LazyListScope
                val install = first as InstallTask
                // Items are added in a fixed order: status part 0, optional release info, status
                // part 2, install controls, then a styled trailing item.
                scope.item { UpdateStatusContent(install, 0)(this, currentComposer.wrap(), 0) }
                // The release info item is added only when a release exists and its versionCode is
                // above 27.
                install.release?.takeIf { it.versionCode > 27L }?.let { release ->
                    scope.item { UpdateInfoContent(release, 1)(this, currentComposer.wrap(), 0) }
                }
                scope.item { UpdateStatusContent(install, 2)(this, currentComposer.wrap(), 0) }
                val controller = second as InstallController
                scope.item { InstallStatusContent(install, controller, 0)(this, currentComposer.wrap(), 0) }
                scope.item(content = StyleDefaults.secondaryStyle.scoped())
                Unit
            }
            else -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.role = Role.Button
                receiver.contentDescription = "选择" + (first as String)
                val selected = second as String
                // A blank selection is announced as not selected, and otherwise the selected text
                // is the state description.
                receiver.stateDescription = if (selected.isBlank()) "未选择" else selected
                Unit
            }
        }
    }
}
