/*
 * Renders one control whose click action is a SubmitAction2 built from the captured callbacks,
 * navigation, install controller, label and four state holders. The action is kept across passes
 * through composer.H() and b0. It is rebuilt only when a captured value reports a change or the
 * stored value is the s0.l_2.a marker, and is then handed to p0.x0_2.b with
 * AnimationSpecs.animSpec09.
 */
package app.expense.ui;

import app.update.InstallController;
import app.navigation.AppNavigation;

public final class FormSectionContent implements j4.e_2 {
    public final s0.U_2 stateOne;
    public final String label;
    public final B0.k_2 callbacks;
    public final s0.U_2 stateTwo;
    public final s0.U_2 stateThree;
    public final AppNavigation listener;
    public final InstallController handler;

    public final s0.U_2 stateFour;

    /**
     * Constructor parameters arrive in a different order from the fields: callbacks, navigation
     * and install controller first, then the label and the four holders.
     */
    public FormSectionContent(B0.k_2 callbacks, AppNavigation appNavigation, InstallController installController, String label, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4) {
        this.callbacks = callbacks;
        this.listener = appNavigation;
        this.handler = installController;
        this.label = label;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.stateThree = mutableState3;
        this.stateFour = mutableState4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // Nothing changed and the composer may skip: reuse the previous output.
        if ((((java.lang.Number) obj2).intValue() & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            composer.R(462767560);
            // stateFour is part of this check, so a new stateFour also rebuilds the
            // remembered action.
            boolean changed = composer.f(this.stateOne) | composer.f(this.label) | composer.h(this.callbacks) | composer.f(this.stateTwo) | composer.f(this.stateThree) | composer.h(this.listener) | composer.h(this.handler) | composer.f(this.stateFour);
            Object remembered = composer.H();
            if (changed || remembered == s0.l_2.a) {
                // stateFour is passed ahead of stateThree, so the holders reach SubmitAction2 in a
                // different order from the fields here.
                remembered = new SubmitAction2(this.callbacks, this.listener, this.handler, this.label, this.stateOne, this.stateTwo, this.stateFour, this.stateThree);
                composer.b0(remembered);
            }
            j4.a_2 onClick = (j4.a_2) remembered;
            composer.p(false);
            p0.x0_2.b(onClick, null, false, null, null, null, null, null, null, AnimationSpecs.animSpec09, composer, 0x30000000, 0x1fe);
        }
        // Both the reuse path and the rebuild path return V3.n_2.a.
        return V3.n_2.a;
    }
}
