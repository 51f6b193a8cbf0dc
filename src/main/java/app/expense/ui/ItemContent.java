/*
 * Replays one of three calls with the stored item, flag and handler, chosen by kind: 0 shows a
 * business rule row, 1 a detail row and any other kind an action button. The item and handler are
 * cast to the types each call needs, so what was stored must match the kind. Each call gets
 * s0.d_2.V of changedFlags with bit 1 set.
 */
package app.expense.ui;

import app.claim.BusinessRuleEntity;
import app.expense.ExpenseScreens;

public final class ItemContent implements j4.e_2 {
    public final int kind;
    public final Object item;
    public final boolean enabled;
    public final V3.c_2 handler;
    public final int changedFlags;

    public ItemContent(Object obj, boolean z, V3.c_2 handler, int changedFlags, int kind) {
        this.kind = kind;
        this.item = obj;
        this.enabled = z;
        this.handler = handler;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        Integer num = (Integer) obj2;
        switch (this.kind) {
            case 0:
                // Kind 0 touches the int with getClass, which throws NullPointerException on null;
                // the other kinds call intValue with the same effect.
                num.getClass();
                ExpenseScreens.showBusinessRuleRow((BusinessRuleEntity) this.item, this.enabled, (A0.d_2) this.handler, composer, s0.d_2.V(this.changedFlags | 1));
                return V3.n_2.a;
            case 1:
                num.intValue();
                DetailRows.showDetailRow((String) this.item, this.enabled, (j4.c_2) this.handler, composer, s0.d_2.V(this.changedFlags | 1));
                return V3.n_2.a;
            default:
                num.intValue();
                LoginScreenKt.showActionButton((String) this.item, this.enabled, (j4.a_2) this.handler, composer, s0.d_2.V(this.changedFlags | 1));
                return V3.n_2.a;
        }
    }
}
