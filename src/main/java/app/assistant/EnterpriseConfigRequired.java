/*
 * Coroutine block with one argument that always fails with an IllegalStateException carrying a
 * fixed message, and does no other work. invoke creates a fresh block and runs it. invokeSuspend
 * always throws, so the throw that follows in invoke is never reached.
 */
package app.assistant;

import W2.G6;

public final class EnterpriseConfigRequired extends b4.j_2 implements j4.c_2 {
    public EnterpriseConfigRequired(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new EnterpriseConfigRequired(1, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        ((EnterpriseConfigRequired) create((kotlin.coroutines.Continuation) continuation)).invokeSuspend(V3.n_2.a);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        G6.b(result);
        throw new IllegalStateException("企业配置需要联网");
    }
}
