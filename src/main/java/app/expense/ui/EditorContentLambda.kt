/*
 * Implements a three-argument lambda whose second argument is cast to s0.o_2 and whose third is an
 * integer flag set; the first argument is ignored. Any non-zero kind emits a container through
 * Z.I_2.a with spacing from Z.j_2.g(8). That container's content is a new instance of this class
 * with kind 0 and the same content, line and state holders. Kind 0 emits three button calls in
 * order: one runs content(line), one wraps editorTab in StateAction 23, and one wraps
 * pickingTripId in StateAction 24.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

/** Editor action buttons: [kind] 0 draws the three buttons inside a FlowRow,
 *  any other kind is the list item that lays them out in a FlowRow. */
class EditorContentLambda(
    val content: (String) -> Unit,
    val line: String,
    val editorTab: MutableState<String?>,
    val pickingTripId: MutableState<String?>,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                // Emission is skipped only when bit 16 of changed is set, bit 1 is clear and
                // composer.y() is true; for example 16 can skip but 17 or 0 cannot.
                if ((changed and 0x11) == 16 && composer.y()) composer.M()
                else {
                    composer.R(924678182)
                    // Both checks run, using a non-short-circuit or, so the stored callback is
                    // rebuilt whenever either content or line is reported as changed.
                    val invalid = composer.f(content) or composer.f(line)
                    var onLine = composer.H()
                    val empty = s0.l_2.a
                    // The value from H() is reused unless it is the s0.l_2.a sentinel or invalid
                    // is set; a new closure is then stored with b0.
                    if (invalid || onLine === empty) {
                        onLine = { content(line) }
                        composer.b0(onLine)
                    }
                    composer.p(false)
                    p0.x0_2.g(
                        onLine as () -> Unit, null, false, null, null, null, null, null, null,
                        EditorActionSingletons.lineButtonContent, composer, 805306368, 510
                    )
                    composer.R(924680187)
                    var onTab = composer.H()
                    // This callback is created only when H() returns the sentinel, so the first
                    // StateAction built here is the one reused later.
                    if (onTab === empty) {
                        onTab = StateAction(editorTab, 23)
                        composer.b0(onTab)
                    }
                    composer.p(false)
                    p0.x0_2.g(
                        onTab as () -> Unit, null, false, null, null, null, null, null, null,
                        EditorActionSingletons.tabButtonContent, composer, 805306374, 510
                    )
                    composer.R(924681723)
                    var onTrip = composer.H()
                    if (onTrip === empty) {
                        onTrip = StateAction(pickingTripId, 24)
                        composer.b0(onTrip)
                    }
                    composer.p(false)
                    // The trip button goes through h on p0.x0_2, while the other two buttons use
                    // g.
                    p0.x0_2.h(
                        onTrip as () -> Unit, null, false, null, null, null, null, null, null,
                        EditorActionSingletons.tripButtonContent, composer, 805306374, 510
                    )
                }
            }
            else -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) composer.M()
                else {
                    val spacing = Z.j_2.g(8)
                    Z.I_2.a(
                        null, spacing, null, 0, 0, null,
                        A0.i_2.b(1975695201, EditorContentLambda(content, line, editorTab, pickingTripId, 0), composer),
                        composer, 1572912, 61
                    )
                }
            }
        }
        return Unit
    }
}
