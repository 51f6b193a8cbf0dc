/*
 * Coroutine body that asks a DocumentComponents to render one page of a StoredFile and returns
 * whatever renderPageJpeg gives back. invoke makes a fresh block through create and runs it
 * immediately.
 */
package app.assistant;

import app.ai.DocumentComponents;
import app.ai.StoredFile;

import W2.G6;

/**
 * Passes $query and $limit (the page index) to renderPageJpeg unchanged and returns its result. No range check on
 * the limit is made here.
 */
public final class QueryItemsAction extends b4.j_2 implements j4.e_2 {
    public final DocumentComponents $repository;
    public final StoredFile $query;
    public final int $limit;

    public QueryItemsAction(DocumentComponents documentComponents, StoredFile storedFile, int limit, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = documentComponents;
        this.$query = storedFile;
        this.$limit = limit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // create passes on the same repository, file and page index. Every run therefore uses the
        // values fixed when the first block was constructed.
        StoredFile storedFile = this.$query;
        int limit = this.$limit;
        return new QueryItemsAction(this.$repository, storedFile, limit, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((QueryItemsAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(V3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        G6.b(result);
        StoredFile storedFile = this.$query;
        int limit = this.$limit;
        // The render happens within this single invokeSuspend call with no suspension point. Any
        // exception from renderPageJpeg propagates to the caller of the block.
        return this.$repository.renderPageJpeg(storedFile, limit);
    }
}
