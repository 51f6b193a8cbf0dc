// Stub for the minified name y1.j_2 = androidx.compose.ui.unit.IntSize boxed (a = packed width << 32 | height).
package y1

class j_2(@JvmField val a: Long)
