/*
 * Two-argument composable body that passes five stored values, the composer and adjusted change
 * flags to one of seven screen functions picked by kind. The five values sit in the untyped slots
 * first to fifth and are cast only in invoke. Each constructor must therefore place them where its
 * kind's branch reads them. The second argument is unboxed as an Integer but never used. changed
 * has its lowest bit set and goes through s0.d_2.V before each call.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.components.SectionCard;
import app.expense.ApprovalScreens;
import app.expense.ClaimForms;
import java.util.List;

public final class FormDispatchLambda implements j4.e_2 {

    public final int kind;

    public final Object fourth;

    public final Object fifth;

    public final Object first;

    public final Object second;

    public final Object third;

    public final int changed;

    /**
     * Sets kind to 1 and places the values to match the showApprovalRoute branch: uiState in
     * fourth, view model in fifth, reply in first, auth state in second and callback in third.
     */
    public FormDispatchLambda(AppUiState appUiState, WorkspaceViewModel workspaceViewModel, AiReply aiReply, AuthState authState, j4.c_2 callback, int i4) {
        this.kind = 1;
        this.fourth = appUiState;
        this.fifth = workspaceViewModel;
        this.first = aiReply;
        this.second = authState;
        this.third = callback;
        this.changed = i4;
    }

    /**
     * Puts action in fifth and the two V3.c_2 values in third and fourth. kind comes from the
     * final int, so the caller chooses which branch casts them.
     */
    public FormDispatchLambda(Object obj, Object obj2, j4.a_2 action, V3.c_2 function, V3.c_2 function2, int i4, int i5) {
        this.kind = i5;
        this.first = obj;
        this.second = obj2;
        this.fifth = action;
        this.third = function;
        this.fourth = function2;
        this.changed = i4;
    }

    /**
     * Fills the slots in argument order. For kind 5, for example, the order must be label, value,
     * change callback, placeholder, hint, matching the casts in that branch.
     */
    public FormDispatchLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i4, int i5) {
        this.kind = i5;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.changed = i4;
    }

    /**
     * Sets kind to 4 and places the list in fourth, the action in fifth and the callback in third,
     * matching claimPickerField's parameter order.
     */
    public FormDispatchLambda(String str, String str2, List list, j4.a_2 action, j4.c_2 callback, int i4) {
        this.kind = 4;
        this.first = str;
        this.second = str2;
        this.fourth = list;
        this.fifth = action;
        this.third = callback;
        this.changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalSection((AiReply) this.first, (AuthState) this.second, (j4.c_2) this.third, (j4.c_2) this.fourth, (j4.a_2) this.fifth, composer, flags);
                return V3.n_2.a;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                ApprovalScreens.showApprovalRoute((AppUiState) this.fourth, (WorkspaceViewModel) this.fifth, (AiReply) this.first, (AuthState) this.second, (j4.c_2) this.third, composer, flags);
                return V3.n_2.a;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                DetailSections.detailScreen((AppUiState) this.first, (WorkspaceViewModel) this.second, (j4.a_2) this.fifth, (j4.c_2) this.third, (j4.e_2) this.fourth, composer, flags);
                return V3.n_2.a;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                DetailSections.actionHeader((String) this.first, (String) this.second, (j4.a_2) this.fifth, (j4.a_2) this.third, (j4.a_2) this.fourth, composer, flags);
                return V3.n_2.a;
            }
            case 4: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                ClaimForms.claimPickerField((String) this.first, (String) this.second, (List) this.fourth, (j4.a_2) this.fifth, (j4.c_2) this.third, composer, flags);
                return V3.n_2.a;
            }
            case 5: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                // The label, value, placeholder and hint come from first, second, fourth and
                // fifth, while the change callback comes from third.
                String label = (String) this.first;
                String value = (String) this.second;
                String placeholder = (String) this.fourth;
                String hint = (String) this.fifth;
                ClaimForms.claimInputField(label, value, (j4.c_2) this.third, placeholder, hint, composer, flags);
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                // sectionCard takes first as the title text, second as the subtitle and third as a
                // string. fourth is cast to E0.o_2 and fifth to A0.d_2.
                String subtitle = (String) this.second;
                A0.d_2 content = (A0.d_2) this.fifth;
                SectionCard.sectionCard((String) this.first, subtitle, (String) this.third, (E0.o_2) this.fourth, content, composer, flags);
                return V3.n_2.a;
            }
        }
    }
}
