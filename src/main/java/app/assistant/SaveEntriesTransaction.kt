/*
 * A coroutine body that saves the held list of entries under a fresh id from
 * ExpenseRepository.newId(). It runs SaveEntriesWork inside Room's withTransaction on the
 * repository database. Label 0 starts the work; label 1 is the resume after the transaction has
 * suspended, and the resumed value becomes the result.
 */
package app.assistant

import W2.G6
import androidx.room.withTransaction
import app.claim.ExpenseRepository
import app.data.SaveEntriesWork
import java.util.ArrayList
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Saves the given entries inside a single Room transaction.
 */
class SaveEntriesTransaction(
    @JvmField val viewModel: WorkspaceViewModel,
    @JvmField val query: String?,
    @JvmField val items: ArrayList<*>,
    completion: Z3.d_2?
) : b4.j_2(1, completion), j4.c_2 {
    @JvmField
    var label: Int = 0

    override fun create(completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        val list = items
        return SaveEntriesTransaction(viewModel, query, list, completion as Z3.d_2) as kotlin.coroutines.Continuation<Unit>
    }

    override fun invoke(o: Any?): Any? {
        return (create(o as Z3.d_2) as SaveEntriesTransaction).invokeSuspend(Result.success(V3.n_2.a))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = a4.a_2.COROUTINE_SUSPENDED
        // A failed result is rethrown here, before the label is checked, so an exception from the
        // transaction surfaces from this call.
        var outcome: Any? = result.getOrThrow()
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            G6.b(result)
        } else {
            G6.b(result)
            // query must not be null. The !! throws NullPointerException while label is still 0.
            val tag = query!!
            label = 1
            val list = items
            val repository = viewModel.repository
            val id = ExpenseRepository.newId()
            val work = SaveEntriesWork(repository, id, tag, list, null)
            // The transaction block starts directly on this continuation. If it suspends, the
            // resume comes back with label 1; otherwise its value is returned at once.
            outcome = (suspend { repository.database.withTransaction { work() } }).startCoroutineUninterceptedOrReturn(this)
            if (outcome === suspended) {
                return suspended
            }
        }
        return outcome
    }
}
