// Stub: minified name A4.d = kotlinx.coroutines.sync.Mutex (a real Mutex on both sides, so the name is the real type).
package A4

typealias d = kotlinx.coroutines.sync.Mutex
