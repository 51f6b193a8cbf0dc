// Stub: Kotlin function types under the readable package `functions` (renamed minified j4.* names).
package functions

typealias Callback = j4.a_2
typealias OneArgFunction = j4.c_2
typealias ComposableContent2 = j4.e_2
typealias ThreeArgFunction = j4.f_2
