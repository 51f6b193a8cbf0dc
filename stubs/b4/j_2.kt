// Stub: minified names b4.j_2 = kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion) and
// b4.c_2 = ContinuationImpl(completion), for the app's hand-written coroutine classes.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package b4

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda

abstract class j_2(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion)

abstract class c_2(completion: Continuation<Any?>?) : ContinuationImpl(completion)
