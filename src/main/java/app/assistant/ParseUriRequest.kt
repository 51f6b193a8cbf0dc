/*
 * A coroutine body that parses the held import's original URI and passes it to importAttachment on
 * the view model's analytics, returning that call's result as its own.
 */
package app.assistant

import W2.G6
import android.net.Uri
import app.claim2.InvoiceImport
import kotlin.jvm.internal.Ref

/**
 * Imports the attachment behind the held import's original URI.
 */
class ParseUriRequest(
    @JvmField val viewModel: WorkspaceViewModel,
    @JvmField val uriHolder: Ref.ObjectRef<*>,
    completion: Z3.d_2?
) : b4.j_2(2, completion), j4.e_2 {

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return ParseUriRequest(viewModel, uriHolder, completion as Z3.d_2) as kotlin.coroutines.Continuation<Unit>
    }

    /**
     * invoke builds a new instance through create, which ignores the scope value, and runs it with
     * a unit result.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o as s4.w_2, o1 as Z3.d_2) as ParseUriRequest).invokeSuspend(Result.success(V3.n_2.a))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = a4.a_2.COROUTINE_SUSPENDED
        G6.b(result)
        val importer = viewModel.analytics
        // The shared Ref is read when the body runs, so uriHolder.element must hold an
        // InvoiceImport at that moment.
        val uri: Uri = Uri.parse((uriHolder.element as InvoiceImport).originalUri)
        return importer.importAttachment(uri)
    }
}
