// Stub for the minified name J0.e_2 = the R8-merged bound member reference (arity, receiver, owner, name,
// signature, flags, classId) that the first commit holds as app.layout.FocusActions: it hands on to it, and
// invoke() runs the action of its class id.
package J0

class e_2(arity: Int, receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int, classId: Int) :
    app.layout.FocusActions(arity, receiver, ownerClass, name, signature, flags, classId)
