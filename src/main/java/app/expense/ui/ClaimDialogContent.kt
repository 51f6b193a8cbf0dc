/*
 * Supplies the composable bodies for several dialog and list sections through one Function3
 * object, picking the body by the caseIndex fixed at construction. Each call receives a scope, the
 * Composer and a change bitmask. It skips the whole body when the mask and composer.skipping allow
 * it, and otherwise emits form fields or notices that read primaryState and secondaryState. The
 * two states are shared with the caller and hold a Boolean or a String depending on the case. They
 * are written back through remembered (String) -> Unit callbacks built from StateSetter or
 * TextChangeHandler, and every branch returns Unit.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import app.expense.design.AppTheme
import app.expense.design.BlockIcon
import app.expense.design.FieldOptions
import app.expense.layout.PanelScope
import app.expense.theme.RegistrationActionKind
import app.theme.Tone
import app.expense.widgets.DialogFields
import app.expense.ui.ClaimFields as ExpenseForms
import app.expense.Notices
import app.expense.ui.ClaimFields as AuthFormUtils
import app.expense.ui.ClaimFields as ItemSection

/**
 * Cases 0 to 3 cast p1 to PanelScope, and any other caseIndex casts it to LazyItemScope. p2 must
 * be a Composer and p3 a Number, or the casts in invoke fail at runtime.
 */
class ClaimDialogContent(
    @JvmField val primaryState: MutableState<Any?>,
    @JvmField val secondaryState: MutableState<Any?>,
    @JvmField val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val unit1 = Unit
        val secondary = secondaryState
        val primary = primaryState
        when (caseIndex) {
            0 -> {
                val scope = p1 as PanelScope
                // Worked example: intValue 16 gives 16 and 0x11 = 16, so the body is skipped while
                // composer.skipping is true. Values 17 or 1 give 17 or 1, so the fields are
                // emitted again.
                val intValue = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The option keys must match the "yes"/"no" strings derived from the Boolean
                    // state below, so that the current value selects one of the two entries.
                    val list = listOf(
                        Pair("yes", "\u5fc5\u586b"),
                        Pair("no", "\u9009\u586b")
                    )
                    val s = if (primary.value as Boolean) "yes" else "no"
                    // Each start/endReplaceGroup pair wraps one remembered slot. The group key and
                    // the order of rememberedValue calls must stay the same across recompositions,
                    // or the slot read back belongs to a different call.
                    composer.startReplaceGroup(-1261180848)
                    val changed = composer.changed(primary)
                    var remembered = composer.rememberedValue()
                    // The callback is rebuilt when composer.changed reports a different state
                    // object than the one seen last time. It is also built on first composition,
                    // when the slot still holds Composer.Empty.
                    if (changed || remembered === Composer.Empty) {
                        remembered = StateSetter(primary, 11)
                        composer.updateRememberedValue(remembered)
                    }
                    val onChange = remembered as (String) -> Unit
                    composer.endReplaceGroup()
                    // ExpenseForms, AuthFormUtils and ItemSection are all import aliases of
                    // ClaimFields, so every field here except the DialogFields inputs and the
                    // Notices banner comes from that one object.
                    ExpenseForms.selectField(
                        54,
                        onChange,
                        "\u5546\u6237\u6216\u6536\u6b3e\u65b9",
                        s,
                        list,
                        composer
                    )
                    val list1 = listOf(
                        Pair("yes", "\u5fc5\u586b"),
                        Pair("no", "\u9009\u586b")
                    )
                    val s1 = if (secondary.value as Boolean) "yes" else "no"
                    // Repeats the pattern above under its own group key, so this callback gets a
                    // slot separate from the first select field's callback.
                    composer.startReplaceGroup(-1261176660)
                    val changed1 = composer.changed(secondary)
                    var remembered1 = composer.rememberedValue()
                    if (changed1 || remembered1 === Composer.Empty) {
                        remembered1 = StateSetter(secondary, 12)
                        composer.updateRememberedValue(remembered1)
                    }
                    val onChange1 = remembered1 as (String) -> Unit
                    composer.endReplaceGroup()
                    ExpenseForms.selectField(
                        54,
                        onChange1,
                        "\u5907\u6ce8",
                        s1,
                        list1,
                        composer
                    )
                }
                return unit1
            }

            1 -> {
                val scope = p1 as PanelScope
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The two branches open replace groups with different keys. Flipping
                    // primaryState drops the other branch's slots instead of reading them as its
                    // own.
                    if (primary.value as Boolean) {
                        composer.startReplaceGroup(941455433)
                        val value = secondary.value as String
                        composer.startReplaceGroup(941456394)
                        var remembered = composer.rememberedValue()
                        // With no composer.changed check, only an empty slot triggers creation, so
                        // the callback is built once and reused on every later recomposition of
                        // this group.
                        if (remembered === Composer.Empty) {
                            remembered = StateSetter(secondary, 14)
                            composer.updateRememberedValue(remembered)
                        }
                        val onChange = remembered as (String) -> Unit
                        composer.endReplaceGroup()
                        AuthFormUtils.valueField(
                            "\u6388\u4e88\u89d2\u8272",
                            value,
                            onChange,
                            composer,
                            390
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(941457756)
                        val kind = RegistrationActionKind.DANGER
                        // BlockIcon.cached is shared by every call. It is read first and only
                        // filled while it is still null, so later compositions reuse the same
                        // ImageVector.
                        val builder = BlockIcon.cached
                        var icon = builder
                        // Build the outlined block icon once and cache it
                        if (icon == null) {
                            // A 24 dp square with a 24 by 24 viewport, so path coordinates map one
                            // unit to one dp.
                            val builder = ImageVector.Builder(
                                "Outlined.Block",
                                24.0f.dp,
                                24.0f.dp,
                                24.0f,
                                24.0f,
                                autoMirror = false
                            )
                            val tint = SolidColor(Color.Black)
                            // The first subpath traces a circle centred at (12, 12) with radius
                            // 10, starting and ending at the top point (12, 2).
                            val path = PathBuilder().moveTo(12.0f, 2.0f)
                            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                            path.close()
                            // The next two subpaths each outline one side of the inner area. The
                            // first is closed off by the straight line to (5.69, 16.9), and the
                            // second by the line to (18.31, 7.1).
                            path.moveTo(4.0f, 12.0f)
                            path.curveToRelative(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f)
                            path.curveToRelative(1.85f, 0.0f, 3.55f, 0.63f, 4.9f, 1.69f)
                            path.lineTo(5.69f, 16.9f)
                            path.curveTo(4.63f, 15.55f, 4.0f, 13.85f, 4.0f, 12.0f)
                            path.close()
                            path.moveTo(12.0f, 20.0f)
                            path.curveToRelative(-1.85f, 0.0f, -3.55f, -0.63f, -4.9f, -1.69f)
                            path.lineTo(18.31f, 7.1f)
                            path.curveTo(19.37f, 8.45f, 20.0f, 10.15f, 20.0f, 12.0f)
                            path.curveToRelative(0.0f, 4.42f, -3.58f, 8.0f, -8.0f, 8.0f)
                            path.close()
                            builder.addPath(path.nodes, pathFillType = DefaultFillType, fill = tint)
                            icon = builder.build()
                            // Storing the built icon is what makes the null check above succeed
                            // only on first use.
                            BlockIcon.cached = icon
                        }
                        Notices.banner(
                            "\u62d2\u7edd\u540e\u8be5\u6210\u5458\u4e0d\u80fd\u767b\u5f55\u4f01\u4e1a\u7a7a\u95f4\u3002",
                            kind,
                            icon,
                            null,
                            null,
                            null,
                            composer,
                            54,
                            56
                        )
                        composer.endReplaceGroup()
                    }
                }
                return unit1
            }

            2 -> {
                val scope = p1 as PanelScope
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both inputs in this case read String state and write it back through
                    // TextChangeHandler callbacks. Those callbacks are created only when the slot
                    // is empty, with no composer.changed check.
                    val value = primary.value as String
                    composer.startReplaceGroup(-431589484)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = TextChangeHandler(primary, 13)
                        composer.updateRememberedValue(remembered)
                    }
                    val onChange = remembered as (String) -> Unit
                    composer.endReplaceGroup()
                    DialogFields.inputWithHint(
                        "\u51b2\u6b63\u539f\u56e0",
                        value,
                        onChange,
                        null,
                        false,
                        0,
                        false,
                        composer,
                        390,
                        120
                    )
                    // Uses a separate group key from the first input, so the two remembered
                    // handlers never share a slot.
                    val value1 = secondary.value as String
                    composer.startReplaceGroup(-431587273)
                    var remembered1 = composer.rememberedValue()
                    if (remembered1 === Composer.Empty) {
                        remembered1 = TextChangeHandler(secondary, 14)
                        composer.updateRememberedValue(remembered1)
                    }
                    val onChange1 = remembered1 as (String) -> Unit
                    composer.endReplaceGroup()
                    DialogFields.inputWithHint(
                        "\u51b2\u6b63\u51ed\u8bc1\u53f7\uff08\u5982\u6709\uff09",
                        value1,
                        onChange1,
                        null,
                        false,
                        0,
                        false,
                        composer,
                        390,
                        120
                    )
                }
                return unit1
            }

            3 -> {
                val scope = p1 as PanelScope
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val value = primary.value as String
                    composer.startReplaceGroup(1663911114)
                    // Because composer.changed(primary) is consulted, passing a different
                    // MutableState instance rebuilds the remembered handler for the new state.
                    val changed = composer.changed(primary)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Empty) {
                        remembered = TextChangeHandler(primary, 15)
                        composer.updateRememberedValue(remembered)
                    }
                    val onChange = remembered as (String) -> Unit
                    composer.endReplaceGroup()
                    // Only this input receives FieldOptions.amount(); the second input below
                    // passes null in that position and adds a hint string instead.
                    ExpenseForms.inputField(
                        "\u672c\u6b21\u62a5\u9500\u91d1\u989d",
                        value,
                        onChange,
                        null,
                        true,
                        0,
                        false,
                        FieldOptions.amount(),
                        null,
                        false,
                        composer,
                        24582,
                        872
                    )
                    val value1 = secondary.value as String
                    composer.startReplaceGroup(1663914631)
                    // Follows the same changed-or-empty rule as the first input, using its own key
                    // and secondaryState.
                    val changed1 = composer.changed(secondary)
                    var remembered1 = composer.rememberedValue()
                    if (changed1 || remembered1 === Composer.Empty) {
                        remembered1 = TextChangeHandler(secondary, 16)
                        composer.updateRememberedValue(remembered1)
                    }
                    val onChange1 = remembered1 as (String) -> Unit
                    composer.endReplaceGroup()
                    ExpenseForms.inputField(
                        "\u5dee\u5f02\u539f\u56e0",
                        value1,
                        onChange1,
                        "\u5c11\u62a5\u65f6\u5fc5\u586b",
                        false,
                        2,
                        false,
                        null,
                        null,
                        false,
                        composer,
                        199686,
                        976
                    )
                }
                return unit1
            }

            else -> {
                // This branch derives its own skip flags from p3. It calls composer.changed on the
                // scope only when both bits under mask 6 are clear, so that the call is not made
                // when the caller already supplied them.
                val lazyScope = p1 as LazyItemScope
                val intValue = (p3 as Number).toInt()
                // Worked example: intValue 16 has 16 and 6 = 0. If the scope is unchanged it
                // becomes 18, 18 and 0x13 = 18, and the body is skipped while skipping. If the
                // scope changed it becomes 20, 20 and 0x13 = 16, and the body runs. A value such
                // as 2 keeps itself and gives 2, so the body also runs.
                if (((((intValue and 6) == 0) && composer.changed(lazyScope)).let { if (it) intValue or 4 else intValue or 2 }
                        .let { if ((intValue and 6) == 0) it else intValue } and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Empty search with the "ALL" filter means there are no items at all
                    val filtered = (primary.value as String).isBlank() && (secondary.value as String) == "ALL"
                    // With primary "  " and secondary "ALL", filtered is true and the first title
                    // and body text are shown. A non-blank search or any other filter value
                    // selects the second pair.
                    ItemSection.emptyState(
                        if (filtered) "\u6682\u65e0\u7968\u636e" else "\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u7968\u636e",
                        if (filtered) "\u4e0a\u4f20\u6216\u62cd\u6444\u540e\u5148\u6838\u5bf9\u7968\u9762\uff0c\u786e\u8ba4\u4fdd\u5b58\u7684\u7968\u636e\u663e\u793a\u5728\u8fd9\u91cc\u3002" else "\u6e05\u9664\u641c\u7d22\u6216\u5207\u6362\u5230\u5168\u90e8\uff0c\u53ef\u67e5\u770b\u5176\u4ed6\u7968\u636e\u3002",
                        null,
                        AppTheme.emptyIcon(),
                        Tone.CALM,
                        (lazyScope as? androidx.compose.foundation.lazy.a_2 ?: androidx.compose.foundation.lazy.a_2(lazyScope)).a(0.7f),
                        false,
                        null,
                        composer,
                        24576,
                        196
                    )
                }
                return unit1
            }
        }
    }
}
