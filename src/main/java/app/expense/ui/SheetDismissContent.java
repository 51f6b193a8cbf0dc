/*
 * Supplies the content of an icon button on a WebBridge sheet. Both kinds build a J0.e_2 reference
 * to WebBridge.dismiss, keep it in the composer's slot and pass it to p0.x0_2.h. The third
 * argument is false, where DraftContent passes its not-busy flag. Kind 0 uses ButtonIcons.DISMISS
 * and any other kind uses ButtonIcons.CLOSE. They also differ in the key given to composer.R and
 * the last J0.e_2 argument.
 */
package app.expense.ui;

import app.web.WebBridge;

public final class SheetDismissContent implements j4.e_2 {
    public final int kind;
    public final WebBridge sheet;

    public SheetDismissContent(WebBridge webBridge, int kind) {
        this.kind = kind;
        this.sheet = webBridge;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                // When the low two bits of the int are 2 and composer.y() is true, only
                // composer.M() runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    composer.R(261475733);
                    WebBridge webBridge = this.sheet;
                    boolean changed = composer.h(webBridge);
                    Object rememberedValue = composer.H();
                    // A new reference is built only when composer.h reports the bridge changed or
                    // the slot holds s0.l_2.a; otherwise the stored one is reused.
                    if (changed || rememberedValue == s0.l_2.a) {
                        J0.e_2 reference = new J0.e_2(0, webBridge, WebBridge.class, "dismiss", "dismiss()V", 0, 26);
                        composer.b0(reference);
                        rememberedValue = reference;
                    }
                    kotlin.reflect.KFunction function = (kotlin.reflect.KFunction) rememberedValue;
                    composer.p(false);
                    p0.x0_2.h((j4.a_2) function, null, false, null, null, null, null, null, null, ButtonIcons.DISMISS, composer, 805306368, 510);
                }
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer2 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.y()) {
                    composer2.M();
                } else {
                    composer2.R(261431317);
                    WebBridge webBridge2 = this.sheet;
                    boolean changed2 = composer2.h(webBridge2);
                    Object rememberedValue2 = composer2.H();
                    if (changed2 || rememberedValue2 == s0.l_2.a) {
                        J0.e_2 reference2 = new J0.e_2(0, webBridge2, WebBridge.class, "dismiss", "dismiss()V", 0, 29);
                        composer2.b0(reference2);
                        rememberedValue2 = reference2;
                    }
                    kotlin.reflect.KFunction function2 = (kotlin.reflect.KFunction) rememberedValue2;
                    composer2.p(false);
                    // Same call as kind 0 apart from the icon.
                    p0.x0_2.h((j4.a_2) function2, null, false, null, null, null, null, null, null, ButtonIcons.CLOSE, composer2, 805306368, 510);
                }
                return V3.n_2.a;
            }
        }
    }
}
