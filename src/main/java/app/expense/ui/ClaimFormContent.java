/*
 * Supplies the content of a claim form button. It checks four of the text states with r4.j_2.w. It
 * then builds or reuses a ClaimFormCallback over all the states and onSubmit. Both go to
 * p0.x0_2.b, with a ClaimFormSection over payload as the nested content. The callback is kept in
 * the composer's slot and rebuilt only when composer.f reports a change for one of five inputs, or
 * when the slot holds s0.l_2.a.
 */
package app.expense.ui;

import org.json.JSONObject;

public final class ClaimFormContent implements j4.e_2 {
    public final s0.U_2 nameState;
    public final s0.U_2 emailState;
    public final j4.c_2 onSubmit;
    public final s0.U_2 firstNameState;
    public final s0.U_2 lastNameState;
    public final s0.U_2 phoneState;
    public final JSONObject payload;

    public ClaimFormContent(s0.U_2 nameState, s0.U_2 emailState, j4.c_2 onSubmit, s0.U_2 firstNameState, s0.U_2 lastNameState, s0.U_2 phoneState, JSONObject payload) {
        this.nameState = nameState;
        this.emailState = emailState;
        this.onSubmit = onSubmit;
        this.firstNameState = firstNameState;
        this.lastNameState = lastNameState;
        this.phoneState = phoneState;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // When the low two bits of the int are 2 and composer.y() is true, only composer.M() runs
        // and nothing else is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            // The button is enabled only when all four fields are filled in
            boolean valid = !r4.j_2.w((String) this.firstNameState.getValue()) && !r4.j_2.w((String) this.lastNameState.getValue()) && !r4.j_2.w((String) this.nameState.getValue()) && !r4.j_2.w((String) this.emailState.getValue());
            composer.R(1714517416);
            // Uses | rather than || so composer.f is called for all five inputs on every pass;
            // phoneState is not among them.
            boolean changed = composer.f(this.nameState) | composer.f(this.emailState) | composer.f(this.onSubmit) | composer.f(this.firstNameState) | composer.f(this.lastNameState);
            Object rememberedValue = composer.H();
            if (changed || rememberedValue == s0.l_2.a) {
                rememberedValue = new ClaimFormCallback(this.onSubmit, this.nameState, this.emailState, this.firstNameState, this.lastNameState, this.phoneState, 1);
                composer.b0(rememberedValue);
            }
            j4.a_2 callback = (j4.a_2) rememberedValue;
            composer.p(false);
            // The A0.i_2.b content wrapping ClaimFormSection is created on every pass, unlike the
            // callback, which comes from the slot.
            p0.x0_2.b(callback, null, valid, null, null, null, null, null, null, A0.i_2.b(-975604281, new ClaimFormSection(this.payload, 1), composer), composer, 805306368, 506);
        }
        return V3.n_2.a;
    }
}
