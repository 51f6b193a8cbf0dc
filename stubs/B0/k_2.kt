// Stub: minified names in B0 (androidx.compose.runtime.saveable?, low confidence): k_2 = the navigation state holder
// the screens pass along (only a type: no member is called); j_2 = callback object of library focus-search code
// that nothing calls (only a cast target).
package B0

interface k_2

interface j_2

/** A real SaveableStateHolder as the k_2 the screens pass along (AppNavigation casts it back). */
class HolderRef(val real: androidx.compose.runtime.saveable.SaveableStateHolder) : k_2,
    androidx.compose.runtime.saveable.SaveableStateHolder by real
