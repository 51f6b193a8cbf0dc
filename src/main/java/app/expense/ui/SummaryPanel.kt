package app.expense.ui

import functions.Callback
import functions.OneArgFunction
import functions.ThreeArgFunction
import material.Buttons
import material.Texts
import material.Typography
import material.TypographyLocal
import app.claim.InvoiceEntity
import runtime.Composer
import runtime.ComposerCompanion

/**
 * Invoice content. Kind 0 shows an action button, the total, verification and the remark; any
 * other kind shows only an open button.
 */
class SummaryPanel(
    @JvmField val onAction: OneArgFunction,
    @JvmField val summary: InvoiceEntity,
    @JvmField val kind: Int
) : ThreeArgFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        when (kind) {
            0 -> {
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1384743760)
                    // Rebuilt when the handler or the invoice changes, so a click always acts on
                    // the invoice being shown.
                    val invalid = composer.changed(onAction) or composer.changed(summary)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = InvoiceAction(2, onAction, summary)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endGroup(false)
                    Buttons.secondaryButton(
                        callback as Callback,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        A0.i_2.b(
                            942646750,
                            InvoiceButtonContent(summary, 0),
                            composer
                        ),
                        composer,
                        805306368,
                        510
                    )
                    // The total is held in cents and formatted by UiKit.money.
                    UiKit.infoRow("价税合计", UiKit.money(summary.totalCents), composer, 6)
                    UiKit.infoRow("验真", summary.verification, composer, 6)
                    // The remark uses the note style read from the current typography.
                    val textStyle = (composer.consume(TypographyLocal.local) as Typography).noteStyle
                    Texts.text(
                        summary.remark,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        textStyle,
                        composer,
                        0,
                        0,
                        65534
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1458852333)
                    // Same invalidation as kind 0: a new handler or invoice rebuilds the click
                    // action.
                    val invalid = composer.changed(onAction) or composer.changed(summary)
                    var callback = composer.rememberedValue()
                    if (invalid || callback === ComposerCompanion.empty) {
                        callback = InvoiceItemAction(onAction, summary, 0)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endGroup(false)
                    Buttons.secondaryButton(
                        callback as Callback,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        InvoiceScreenLambdas.openLabel,
                        composer,
                        805306368,
                        510
                    )
                }
            }
        }
        return core.Unit.instance
    }
}
