// Stub for the minified name K0.d_2 = androidx.compose.ui.geometry.Rect (type only; dead library code).
package K0

class d_2
