/*
 * Renders one business rule through ExpenseScreens: kind 0 calls showRuleHeader and any other kind
 * calls showRuleDetail, each with the composer and s0.d_2.V of changedFlags ORed with 1.
 */
package app.expense.ui;

import app.claim.BusinessRuleEntity;
import app.expense.ExpenseScreens;

public final class ContentBlock implements j4.e_2 {
    public final int kind;
    public final BusinessRuleEntity rule;
    public final int changedFlags;

    public ContentBlock(BusinessRuleEntity businessRuleEntity, int changedFlags, int kind) {
        this.kind = kind;
        this.rule = businessRuleEntity;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer or the cast that follows throws; its value is
        // unused.
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                ExpenseScreens.showRuleHeader(this.rule, composer, s0.d_2.V(this.changedFlags | 1));
                return V3.n_2.a;
            default:
                ExpenseScreens.showRuleDetail(this.rule, composer, s0.d_2.V(this.changedFlags | 1));
                return V3.n_2.a;
        }
    }
}
