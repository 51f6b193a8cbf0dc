/*
 * Coroutine body that asks a DocumentComponents for the page count of one StoredFile. invoke
 * builds a fresh copy through create with the same two captured values and runs it straight away.
 */
package app.assistant;

import app.ai.DocumentComponents;
import app.ai.StoredFile;

import W2.G6;

/**
 * Counts the pages of $query through $repository and returns the count as an Integer.
 */
public final class CountItemsAction extends b4.j_2 implements j4.e_2 {
    public final DocumentComponents $repository;
    public final StoredFile $query;

    public CountItemsAction(DocumentComponents documentComponents, StoredFile storedFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = documentComponents;
        this.$query = storedFile;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CountItemsAction(this.$repository, this.$query, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountItemsAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(V3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        G6.b(result);
        // countPages runs directly inside this call with no suspension point. Its int result is
        // boxed because invokeSuspend must return Object.
        int count = this.$repository.countPages(this.$query);
        return new Integer(count);
    }
}
