/*
 * A single-argument function object whose behavior is picked by kind. Kinds 0 and 1 wrap a Boolean
 * check, kinds 2 through 5 compute integer offsets for children and hand them to the scope passed
 * to invoke, and any other kind records a per-object minimum count. The constructors only store
 * their arguments into first, second, third and index. invoke later casts these back to the types
 * its branch expects, so each kind must be built with arguments of matching types or invoke throws
 * ClassCastException. Kinds 2 to 5 and the last branch return Unit, while kinds 0 and 1 return a
 * Boolean or null.
 */
package app.layout

import java.io.Serializable
import kotlin.jvm.internal.Lambda

class LayoutMeasureLambda : Lambda<Any?>, (Any?) -> Any? {

    /**
     * Selects the branch of invoke; any value outside 0 to 5 falls through to the last branch.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val index: Int

    /**
     * Does the same assignments as the next constructor; only the parameter order and the declared
     * type of third differ, and kind is stored as given.
     */
    constructor(first: Any?, second: Any?, index: Int, third: Serializable?, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.index = index
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, index: Int, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.index = index
        this.third = third
    }

    /**
     * Always builds a kind 5 instance: first holds one list per row and fourth one offset per row,
     * so fourth needs at least as many entries as first or invoke throws
     * IndexOutOfBoundsException.
     */
    constructor(first: ArrayList<*>, second: b1.H_2, third: Int, fourth: ArrayList<*>) : super(1) {
        this.kind = 5
        p0.h.a
        this.first = first
        this.second = second
        this.index = third
        this.third = fourth
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // null keeps the search going while nothing was found and a() holds
                val scope = p1 as b1.d_2
                val r1 = first as J0.t_2
                val r2 = second as J0.t_2
                val owner = third as B0.j_2
                val result = J0.d_2.I(r1, r2, index, owner)
                return if (!result && scope.a()) null else result
            }
            1 -> {
                // null keeps the search going while nothing was found and a() holds
                val scope = p1 as b1.d_2
                val prev = first as J0.t_2
                val req = second as K0.d_2
                val owner = third as B0.j_2
                val result = J0.d_2.H(index, owner, prev, req)
                return if (!result && scope.a()) null else result
            }
            2 -> {
                // Places each child at its given x, aligned by its parent data or the default alignment
                val scope = p1 as b1.O_2
                val placeables = first as Array<b1.P_2>
                val measureScope = second as Z.h0_2
                val crossAxis = third as IntArray
                var crossI = 0
                for (child in placeables) {
                    val i1 = crossI + 1
                    val parent = child.h() as? Z.f0_2
                    val align = parent?.c
                    // Space left after the child: index 100 and child.K 40 give 60, which goes to
                    // the child's alignment or, when it has none, to measureScope.b.a with 0 as
                    // the start.
                    val mainLen = index - child.K
                    val position = if (align != null) {
                        align.c(mainLen, y1.k_2.Ltr)
                    } else {
                        measureScope.b.a(0, index - child.K)
                    }
                    // crossAxis is read by the child's position in placeables, so it needs at
                    // least one entry per child.
                    val mainPos = crossAxis[crossI]
                    b1.O_2.d(scope, child, mainPos, position)
                    crossI = i1
                }
                return Unit
            }
            3 -> {
                // Updates the horizontal scroll state, then places the child at the negated offset
                val scope = p1 as b1.O_2
                val holder = second as f0.N_2
                val textHeight = holder.b
                val measurable = holder.d.invoke() as f0.w0_2?
                val alignH = measurable?.a
                val density = first as b1.H_2
                val rtl = density.layoutDirection == y1.k_2.Rtl
                val textPlaceable = third as b1.P_2
                // Layout direction reaches this call as rtl here, while the vertical branch always
                // passes false.
                val finalPos = f0.T_2.i(density, textHeight, holder.c, alignH, rtl, textPlaceable.J)
                val textWidth = textPlaceable.J
                val s = holder.a
                s.a(X.c0_2.Horizontal, finalPos, index, textWidth)
                // The state's value is negated and then rounded: a value of 12.6 gives -12.6, and
                // Math.round turns that into a first coordinate of -13.
                val offsetX = -s.a.g()
                b1.O_2.f(scope, textPlaceable, Math.round(offsetX), 0)
                return Unit
            }
            4 -> {
                // Updates the vertical scroll state, then places the child at the negated offset
                val scope = p1 as b1.O_2
                val holder = second as f0.z0_2
                val colHeight = holder.b
                val measurable = holder.d.invoke() as f0.w0_2?
                val alignH = measurable?.a
                val cumulativeHeight = third as b1.P_2
                val finalPos2 = f0.T_2.i(first as b1.H_2, colHeight, holder.c, alignH, false, cumulativeHeight.J)
                // The vertical branch passes K here, where the horizontal branch passes J, as the
                // last argument of the state update.
                val colWidth = cumulativeHeight.K
                val s2 = holder.a
                s2.a(X.c0_2.Vertical, finalPos2, index, colWidth)
                val offsetY = -s2.a.g()
                b1.O_2.f(scope, cumulativeHeight, 0, Math.round(offsetY))
                return Unit
            }
            5 -> {
                // Places items row by row, each row at its offset from third
                val scope = p1 as b1.O_2
                val r1 = first as ArrayList<*>
                val density = second as b1.H_2
                val rowsY = third as ArrayList<Number>
                val rowCount = r1.size
                var rowIdx = 0
                while (rowIdx < rowCount) {
                    val iLocal = rowIdx + 1
                    val rowItems = r1[rowIdx] as List<b1.P_2>
                    val itemCount = rowItems.size
                    // Each entry is the item's J plus the spacing from density.H for every item
                    // but the last: J values 30, 50 and 20 with spacing 8 give 38, 58 and 20.
                    val sizes = IntArray(itemCount) { itemIdx ->
                        val w = rowItems[itemIdx].J
                        val spacing = if (itemIdx < rowItems.lastIndex) {
                            density.H(p0.h.c)
                        } else 0
                        w + spacing
                    }
                    val outputs = IntArray(itemCount)
                    // This call fills outputs with one offset per item, which becomes that item's
                    // first coordinate; the row's entry from third supplies the second coordinate.
                    Z.j_2.b.b(density, index, sizes, density.layoutDirection, outputs)
                    for (placeIndex in 0 until rowItems.size) {
                        b1.O_2.d(scope, rowItems[placeIndex], outputs[placeIndex], rowsY[rowIdx].toInt())
                    }
                    rowIdx = iLocal
                }
                return Unit
            }
            else -> {
                // A derived state may not read itself; otherwise keeps the smallest count per object
                if (p1 === (first as s0.B_2)) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                if (p1 is C0.D_2) {
                    val writeCount = (second as A0.e_2).a
                    val tracker = third as R.A_2
                    val recordedIndex = tracker.c(p1)
                    // A negative lookup means no count is recorded yet, so Int.MAX_VALUE lets the
                    // new count win.
                    val prevCount = if (recordedIndex >= 0) tracker.c[recordedIndex] else Int.MAX_VALUE
                    // writeCount 7 and index 3 give 4; if 2 is already recorded, min keeps 2.
                    val newCount = writeCount - index
                    tracker.f(Math.min(newCount, prevCount), p1)
                }
                return Unit
            }
        }
    }
}
