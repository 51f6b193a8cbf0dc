// Stub for the minified name d1.j_2 = androidx.compose.ui.node.ComposeUiNode.Companion (node factory and setters;
// ComposeUiNode is @PublishedApi internal, so the values are typed as plain function types).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
package d1

import androidx.compose.ui.node.ComposeUiNode

object j_2 {
    @JvmField val b: () -> Any = ComposeUiNode.Constructor
    @JvmField val d = ComposeUiNode.SetModifier as Function2<Any?, Any?, Unit>
    @JvmField val e = ComposeUiNode.SetResolvedCompositionLocals as Function2<Any?, Any?, Unit>
    @JvmField val f = ComposeUiNode.SetMeasurePolicy as Function2<Any?, Any?, Unit>
    @JvmField val g = ComposeUiNode.SetCompositeKeyHash as Function2<Any?, Any?, Unit>
}
