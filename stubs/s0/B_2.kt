// Stub: minified names of Compose-runtime internals used only by recovered library code nothing calls
// (app/layout/LayoutMeasureLambda.kt): s0.B_2 = DerivedState (internal: its public supertype State), C0.D_2 = snapshots.StateObject (real types).
package s0

typealias B_2 = androidx.compose.runtime.State<*>
