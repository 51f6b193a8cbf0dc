package app.expense.ui

import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

/** Button contents (RowScope, composer, flags) that the decompiled menus pass as AnimationSpecs.animSpecNN. */
object AnimationSpecs {
    private class Label(private val text: String) : (Any?, Any?, Any?) -> Any? {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose { Text(text) }
    }

    /** FormSectionContent: the install button (opens the update centre and installs). */
    @JvmField val animSpec09: Any = Label("立即更新")
    /** MenuContent index 5: opens new_claim. */
    @JvmField val animSpec16: Any = Label("新建报销单")
    /** MenuContent index 6: opens new_expense. */
    @JvmField val animSpec17: Any = Label("记一笔费用")
    /** MenuContent index 6: opens new_application. */
    @JvmField val animSpec18: Any = Label("新建申请单")
    /** ExportShareContent's two buttons (the labels of ReimbursementContent 23 and 24). */
    @JvmField val animSpec31: Any = Label("导出CSV明细")
    @JvmField val animSpec32: Any = Label("导出PDF摘要")
    /** SettingsTabAction's item icon (kind 2), stop-waiting and pause buttons (kind 4). */
    @JvmField val itemIconContent: Any = A0.d_2(-4, { c: Any?, _: Any? -> (c as Composer).compose { androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Outlined.Close, "移除") } }, false)
    @JvmField val stopWaitingContent: Any = Label("停止等待")
    @JvmField val pauseTransferContent: Any = Label("暂停")
}
