// Stub for the minified name J0.e_2 = R8-merged FunctionReferenceImpl subclass (arity, receiver, owner, name,
// signature, flags, classId): a bound no-arg member reference; invoke() calls the named method on the receiver.
package J0

import kotlin.jvm.internal.FunctionReferenceImpl

class e_2(arity: Int, receiver: Any?, private val ownerClass: Class<*>, name: String, signature: String, flags: Int,
          @Suppress("UNUSED_PARAMETER") classId: Int) :
    FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), j4.a_2 {
    override fun invoke(): Any? = ownerClass.getMethod(name).invoke(boundReceiver)
}
