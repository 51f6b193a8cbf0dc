package app.expense.ui;

import app.expense.ResultUtils;

/**
 * Runs ensureIdentity and then block, both with identityKey set to this.timestamp.
 */
public final class SessionResetEffect extends b4.j_2 implements j4.e_2 {
    public final AccountViewModel session;
    public final long timestamp;
    public final j4.a_2 block;

    public SessionResetEffect(long timestamp, AccountViewModel session, kotlin.coroutines.Continuation continuation, j4.a_2 block) {
        super(2, continuation);
        this.session = session;
        this.timestamp = timestamp;
        this.block = block;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SessionResetEffect(this.timestamp, this.session, continuation, this.block);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs at once on a fresh copy, and unit is always returned. The suspended marker
        // is never handed back.
        SessionResetEffect effect = (SessionResetEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = V3.n_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // The key is only set while the block runs
        this.session.identityKey.set(new Long(this.timestamp));
        try {
            this.session.ensureIdentity();
            this.block.invoke();
            return V3.n_2.a;
        } finally {
            this.session.identityKey.remove();
        }
    }
}
