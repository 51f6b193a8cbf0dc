/*
 * Navigates to the detail route of one claim: invoke builds "claim/" followed by the claim's id,
 * e.g. "claim/42" for id 42, and passes it to onNavigate. Both kind branches run the same steps.
 */
package app.expense.ui;

import app.claim.ClaimEntity;

public final class ClaimOpenAction implements j4.a_2 {
    public final int kind;
    public final j4.c_2 onNavigate;
    public final ClaimEntity claim;

    public ClaimOpenAction(j4.c_2 function, ClaimEntity claimEntity, int kind) {
        this.kind = kind;
        this.onNavigate = function;
        this.claim = claimEntity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String route = "claim/" + this.claim.id;
                this.onNavigate.invoke(route);
                return V3.n_2.a;
            }
            default: {
                String route = "claim/" + this.claim.id;
                this.onNavigate.invoke(route);
                return V3.n_2.a;
            }
        }
    }
}
