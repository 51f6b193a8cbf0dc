// Stub: minified name C0.D_2 = androidx.compose.runtime.snapshots.StateObject (the real type).
package C0

typealias D_2 = androidx.compose.runtime.snapshots.StateObject
