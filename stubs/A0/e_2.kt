// Stub: minified name A0.e_2 = androidx.compose.runtime.internal.IntRef (internal; field a = element); used only by
// recovered library code nothing calls.
package A0

class e_2(@JvmField var a: Int = 0)
