// Type-only stub for the minified name T.o_2 = AnimatedContentTransitionScopeImpl.SizeModifierElement, dead library code only (app/expense/SelectableListUi.kt).
package T

import androidx.compose.ui.Modifier

class o_2(val rootScope: Any?, val sizeAnimation: Any?, val sizeTransform: Any?) : Modifier.Element
