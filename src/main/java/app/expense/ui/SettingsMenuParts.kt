package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import s0.compose

/** The appearance choices as the settings rows name them (the stored theme_mode / color_mode). */
typealias AppearanceMode = ThemeMode
typealias AppearanceStyle = ColorMode

val ColorMode.label: String
    get() = when (this) {
        ColorMode.SYSTEM_DYNAMIC -> "动态取色"
        ColorMode.BRAND -> "品牌配色"
    }

/** A settings menu row, as MoneyFormat.t draws it. */
fun MenuItem(icon: ImageVector, label: String, subtitle: String, trailing: String?, onClick: () -> Unit, composer: Composer, changed: Int, defaults: Int) =
    MoneyFormat.t(icon, label, subtitle, trailing, onClick, composer, changed, defaults)

fun MenuDivider(flags: Int, composer: Composer) = MoneyFormat.r(flags, composer)

/** A menu group card around a composable-lambda [content] (called with ColumnScope, composer, flags). */
fun MenuGroup(title: String?, content: Any, composer: Composer, changed: Int) = MoneyFormat.s(null, content, composer, changed)

/** Opens the settings route of [kind] (NavigateToSettingsTab's codes) through [onAction]. */
class MenuClickAction(private val kind: Int, private val onAction: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        NavigateToSettingsTab(kind, object : j4.c_2 {
            override fun invoke(p1: Any?): Any? = onAction(p1)
        }).invoke()
    }
}

/** A chip's click: drops focus and the keyboard, then hands the option on. */
class OptionClickAction(
    private val option: String,
    private val focusManager: J0.h,
    private val keyboard: e1.S0_2,
    private val onAction: (Any?) -> Unit,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        keyboard.hide()
        onAction(option)
    }
}

/** A chip's label text. */
class LabelContent(private val text: String, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as Composer).compose { Text(text) }
}

/** A role name's label (SUPER_ADMIN → 超级管理员 ...). */
fun String.label(): String = Normalizer.roleLabel(this)

/** A label and its value in a settings panel. */
@androidx.compose.runtime.Composable
fun detailRow(label: String, value: String) = LabelValueRow(label, value)
