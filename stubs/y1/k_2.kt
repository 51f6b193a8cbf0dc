// Stub for the minified name y1.k_2 = androidx.compose.ui.unit.LayoutDirection (type only; read by dead library code).
package y1

enum class k_2 { Ltr, Rtl }
