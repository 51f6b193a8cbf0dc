// Type-only stub for the minified name X.c0_2 = androidx.compose.foundation.gestures.Orientation, dead library code only (LayoutMeasureLambda).
package X

enum class c0_2 { Vertical, Horizontal }
