package app.assistant;

import W2.G6;

/**
 * Always fails with IllegalStateException, so callers of invoke never receive a value.
 */
public final class EnterpriseConfigRequired extends b4.j_2 implements j4.c_2 {
    public EnterpriseConfigRequired(int arity, Z3.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Z3.d_2 create(Z3.d_2 continuation) {
        return new EnterpriseConfigRequired(1, continuation);
    }

    /**
     * invokeSuspend always throws, so the throw null after it is not reached.
     */
    @Override
    public final Object invoke(Object continuation) {
        ((EnterpriseConfigRequired) create((Z3.d_2) continuation)).invokeSuspend(V3.n_2.a);
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a4.a_2 coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        G6.b(result);
        throw new IllegalStateException("企业配置需要联网");
    }
}
