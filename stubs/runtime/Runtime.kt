// Stub: Compose runtime names under the readable package `runtime` (renamed minified s0.* names): MutableState =
// s0.U_2, MutableStateValue = s0.I0_2, ComposerCompanion.empty = Composer.Empty.
package runtime

typealias MutableState = s0.U_2
typealias MutableStateValue = s0.I0_2

object ComposerCompanion {
    @JvmField val empty: Any = androidx.compose.runtime.Composer.Empty
}
