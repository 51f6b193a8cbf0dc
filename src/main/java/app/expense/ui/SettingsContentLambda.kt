/*
 * Renders three kinds of settings content from one lambda class, selected by branch. Branch 0
 * draws the appearance, about and support menu items separated by dividers, branch 1 wraps a
 * branch-0 instance in a MenuGroup, and branch 2 draws one selectable chip per option string.
 * Arguments are stored in untyped fields and cast back in the branch that reads them, so each
 * branch depends on the constructor that filled those fields. Every click handler is remembered in
 * its own replace group and rebuilt only when its captured inputs change. The email icon is built
 * once and kept in a shared static field.
 */
package app.expense.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceAction
import app.assistant.WorkspaceViewModel

/**
 * The fields hold different things per branch: the appearance mode and style, clipboard and view
 * model for branches 0 and 1, or the options, the selected option and two helpers for branch 2.
 */
public class SettingsContentLambda private constructor(
    public val branch: Int,
    public val payload: Any?,
    public val label: Any?,
    public val onAction: (Any?) -> Unit,
    public val extra: Any?,
    public val store: Any?,
) : (Any?, Composer, Int) -> Unit {

    /**
     * The branch is passed through; branches 0 and 1 cast the fields back to AppearanceMode,
     * AppearanceStyle, e1.n0 and WorkspaceViewModel.
     */
    public constructor(
        mode: AppearanceMode,
        style: AppearanceStyle,
        onAction: (Any?) -> Unit,
        clipboard: e1.n0,
        viewModel: WorkspaceViewModel,
        branch: Int,
    ) : this(branch, mode, style, onAction, clipboard, viewModel)

    /**
     * Always builds branch 2, which reads payload as the option list and label as the selected
     * option, possibly null.
     */
    public constructor(
        options: List<String>,
        selected: String?,
        extra: J0.h,
        store: e1.S0_2,
        onAction: (Any?) -> Unit,
    ) : this(2, options, selected, onAction, extra, store)

    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (branch) {
            0 -> {
                // Skips the whole body when the changed flags show no change and the composer
                // allows skipping.
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val appearanceIcon = X2.Z2_2.a()
                    // Example: a mode label of Dark and a style label of Compact give the summary
                    // Dark · Compact.
                    val appearanceSummary =
                        "${(payload as AppearanceMode).label} · ${(label as AppearanceStyle).label}"
                    composer.startReplaceGroup(-119883289)
                    // Only onAction is captured, so the handler is rebuilt only when onAction
                    // changes; the about item below repeats this pattern with code 4.
                    val appearanceChanged = composer.changed(onAction)
                    var onAppearanceClick = composer.rememberedValue()
                    if (appearanceChanged || onAppearanceClick == Composer.Empty) {
                        onAppearanceClick = MenuClickAction(3, onAction)
                        composer.updateRememberedValue(onAppearanceClick)
                    }
                    composer.endReplaceGroup()
                    MenuItem(
                        appearanceIcon,
                        "外观",
                        appearanceSummary,
                        null,
                        onAppearanceClick as () -> Unit,
                        composer,
                        0x30,
                        0x8
                    )
                    MenuDivider(0, composer)
                    val aboutIcon = X2.E3_2.a()
                    composer.startReplaceGroup(-119879260)
                    val aboutChanged = composer.changed(onAction)
                    var onAboutClick = composer.rememberedValue()
                    if (aboutChanged || onAboutClick == Composer.Empty) {
                        onAboutClick = MenuClickAction(4, onAction)
                        composer.updateRememberedValue(onAboutClick)
                    }
                    composer.endReplaceGroup()
                    MenuItem(
                        aboutIcon,
                        "关于与更新",
                        "0.6.12",
                        null,
                        onAboutClick as () -> Unit,
                        composer,
                        0x1b0,
                        0x8
                    )
                    MenuDivider(0, composer)
                    // Outlined email icon, built once and cached.
                    var emailIcon = X2.E2_2.a
                    // A null cache means no earlier call built the icon; after this block every
                    // later composition reuses the stored vector.
                    if (emailIcon == null) {
                        val builder = ImageVector.Builder(
                            name = "Outlined.Email",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false
                        )
                        val fill = SolidColor(Color.Black)
                        val path = PathBuilder()
                        // The first subpath outlines the envelope, a 20 by 16 rectangle from (2,4)
                        // to (22,20) with corners rounded by radius-2 curves.
                        path.moveTo(22.0f, 6.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.lineTo(4.0f, 4.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 6.0f)
                        path.close()
                        // The flap triangle and the lower body wind opposite to the outer outline,
                        // so under NonZero fill they cut holes. What remains is a border of width
                        // 2 and a V-shaped band 2 units high between the two holes.
                        path.moveTo(20.0f, 6.0f)
                        path.lineToRelative(-8.0f, 5.0f)
                        path.lineToRelative(-8.0f, -5.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.close()
                        path.moveTo(20.0f, 18.0f)
                        path.lineTo(4.0f, 18.0f)
                        path.lineTo(4.0f, 8.0f)
                        path.lineToRelative(8.0f, 5.0f)
                        path.lineToRelative(8.0f, -5.0f)
                        path.verticalLineToRelative(10.0f)
                        path.close()
                        builder.addPath(pathData = path.nodes, pathFillType = PathFillType.NonZero, fill = fill)
                        emailIcon = builder.build()
                        X2.E2_2.a = emailIcon
                    }
                    composer.startReplaceGroup(-119875484)
                    val clipboard = extra as e1.n0
                    val viewModel = store as WorkspaceViewModel
                    // changedInstance compares by identity, so the support handler is rebuilt only
                    // when a different clipboard or view model object arrives.
                    val supportChanged = composer.changedInstance(clipboard) or composer.changedInstance(viewModel)
                    var onSupportClick = composer.rememberedValue()
                    if (supportChanged || onSupportClick == Composer.Empty) {
                        onSupportClick = WorkspaceAction(6, clipboard, viewModel)
                        composer.updateRememberedValue(onSupportClick)
                    }
                    composer.endReplaceGroup()
                    MenuItem(
                        emailIcon,
                        "联系支持",
                        "support@mail.example · 点击复制",
                        null,
                        onSupportClick as () -> Unit,
                        composer,
                        0x1b0,
                        0x8
                    )
                }
            }

            1 -> {
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds a new branch-0 instance from this instance's fields on each run and
                    // hands it, through A0.i_2.b with a fixed key, to MenuGroup as its content.
                    val viewModel = store as WorkspaceViewModel
                    MenuGroup(
                        null,
                        A0.i_2.b(
                            -913848067,
                            SettingsContentLambda(
                                payload as AppearanceMode,
                                label as AppearanceStyle,
                                onAction,
                                extra as e1.n0,
                                viewModel,
                                0
                            ),
                            composer
                        ),
                        composer,
                        0x30
                    )
                }
            }

            else -> {
                if ((changed and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // An empty list draws nothing; each option gets its own replace group and
                    // handler.
                    for (option in payload as List<String>) {
                        // A null label matches no option, so selected is false for every option.
                        val selected = (label as String?) == option
                        composer.startReplaceGroup(1337404230)
                        val host = extra as J0.h
                        val controller = store as e1.S0_2
                        // All four inputs are checked with a non-short-circuit or, so each stored
                        // comparison value is updated; a change in any of them rebuilds the
                        // handler for this option.
                        val invalid = composer.changedInstance(host) or
                            composer.changed(controller) or
                            composer.changed(onAction) or
                            composer.changed(option)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = OptionClickAction(option, host, controller, onAction, 3)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        // The chip label is a LabelContent for this option, wrapped by A0.i_2.b
                        // under a fixed key.
                        val chipLabel = A0.i_2.b(1256512381, LabelContent(option, 12), composer)
                        val modifier = androidx.compose.foundation.layout.c_2.e(Modifier, 48, 0.0f, 2)
                        // The selected flag, the remembered handler, the label and the modifier
                        // are passed on, and the remaining optional arguments are given as false
                        // or null.
                        p0.J_2.a(
                            selected,
                            onClick as () -> Unit,
                            chipLabel,
                            modifier,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            composer,
                            3456,
                            0,
                            4080
                        )
                    }
                }
            }
        }
    }
}
