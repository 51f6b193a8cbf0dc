// Stub: minified name p4.e_2 = kotlin.reflect.KFunction (function references; real on both sides, so the name is
// the real type; Java sites use KFunction).
package p4

typealias e_2 = kotlin.reflect.KFunction<*>
