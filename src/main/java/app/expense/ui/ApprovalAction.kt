package app.expense.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import compat.BarAppearanceController
import functions.Callback
import graphics.ColorUtils
import insets.Api30BarController
import insets.Api35BarController
import insets.LegacyBarController
import insets.ViewCompatHandle
import material.ColorScheme
import org.json.JSONObject
import strings.StringUtils

/**
 * Click handler. Kind 0 reviews a registration; any other kind styles the system bars of the
 * hosting activity.
 */
class ApprovalAction(
    @JvmField val input: Any?,
    @JvmField val secondary: Any?,
    @JvmField val model: Any?,
    @JvmField val approved: Boolean,
    @JvmField val kind: Int
) : Callback {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val id = input as String
                // Both checks run before submit, so a blank id or an unknown role throws
                // IllegalArgumentException and nothing is sent.
                if (StringUtils.isBlank(id)) {
                    throw IllegalArgumentException("成员信息已失效，请刷新后重试")
                }
                val role = secondary as String
                if (!MemberAdmin.roles.contains(role)) {
                    throw IllegalArgumentException("审批角色无效")
                }
                (model as MemberAdmin).submit(
                    "reviewRegistration",
                    JSONObject()
                        .put("id", id)
                        .put("approved", approved)
                        .put("role", role)
                )
                // Reached only if submit returned without throwing.
                model.showMessage(if (approved) "注册申请已通过" else "注册申请已拒绝")
            }
            else -> {
                var context: Context? = input as Context?
                // Unwrap the context chain until the hosting activity is reached
                while (context is ContextWrapper && context !is Activity) {
                    val baseContext = context.baseContext
                    // A wrapper whose base is itself would loop forever, so it counts as having no
                    // activity.
                    context = if (baseContext === context) null else baseContext
                }
                val activity = context as? Activity
                // Without an activity or a window, the bars are left unchanged.
                if (activity != null) {
                    val window = activity.window
                    if (window != null) {
                        val view = secondary as View
                        if (Build.VERSION.SDK_INT >= 30) {
                            ViewCompatHandle(17, view).view = view
                        }
                        val controller: BarAppearanceController = when {
                            Build.VERSION.SDK_INT >= 35 -> Api35BarController(window)
                            Build.VERSION.SDK_INT >= 30 -> Api30BarController(window)
                            else -> LegacyBarController(window)
                        }
                        // Bars get light styling only when approved is false.
                        val light = !approved
                        controller.setLightStatusBars(light)
                        controller.setLightNavigationBars(light)
                        // 0 is fully transparent ARGB, so only the navigation bar takes the scheme
                        // colour.
                        window.statusBarColor = 0
                        window.navigationBarColor = ColorUtils.toArgb((model as ColorScheme).barColor)
                    }
                }
            }
        }
        return core.Unit.instance
    }
}
