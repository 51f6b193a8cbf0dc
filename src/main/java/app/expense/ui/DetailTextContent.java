/*
 * Draws one small text-like element for a string, with the variant fixed at construction by kind.
 * invoke takes a composer, cast to s0.o_2, and an integer. In every branch, when that integer's
 * low two bits equal 2 and composer.y() returns true, only composer.M() runs. Otherwise the branch
 * draws its variant. Most variants pass the text, raw or transformed, to p0.y2_2.b; they differ in
 * modifier, style slot, color and trailing integers. Kinds 11 and 17 call p0.g0_2.a instead. Every
 * path returns V3.n_2.a.
 */
package app.expense.ui;

import androidx.compose.ui.text.TextStyle;

public final class DetailTextContent implements j4.e_2 {
    // Selects which text variant is rendered.
    public final int kind;
    /**
     * The raw string. Some kinds show it as is, some transform it first, and kind 6 only uses it
     * to choose between fixed messages.
     */
    public final String text;

    /**
     * The constructor takes the text first and the kind second, the reverse of the field order, so
     * check call sites when adding arguments.
     */
    public DetailTextContent(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind outside 0 to 23, negatives included, falls to the default branch, so an unknown
        // kind still draws text instead of failing.
        switch (this.kind) {
            case 0: {
                // In every branch obj must be an s0.o_2 and obj2 a non-null Number, or the casts
                // throw before anything is drawn.
                s0.o_2 composer = (s0.o_2) obj;
                // This test opens every branch. For an argument of 6 (binary 110) the low two bits
                // are 2, so if composer.y() also returns true nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 0 and the default are the only variants that pass a modifier, a color
                    // and a style together. Here the modifier is built from 10 and 4, the style is
                    // field n, the color is field a, and 48 and 65528 are the trailing integers.
                    E0.o_2 modifier = androidx.compose.foundation.layout.b_2.i(E0.l_2.a, 10, 4);
                    TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).n;
                    long color = ((p0.L_2) composer.k(p0.N_2.a)).a;
                    p0.y2_2.b(this.text, modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65528);
                }
                return V3.n_2.a;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 1 shows AuthFormUtils.toDisplayText(text) instead of the raw text;
                    // every other argument matches kind 2.
                    p0.y2_2.b(AuthFormUtils.toDisplayText(this.text), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 2 is the plain form: the raw text, default arguments and a trailing 0,
                    // 0, 131070. Kinds 3, 7, 12 to 16 and 18 to 23 make exactly the same call.
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Same call as kind 2.
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 4: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 4 shows MoneyFormat.formatLabel(text) instead of the raw string;
                    // otherwise it is the same as kind 2.
                    p0.y2_2.b(MoneyFormat.formatLabel(this.text), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 5: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 5 passes the fixed "期间 · " prefix and MoneyFormat.formatPeriod(text) to
                    // q.v.c and shows what that returns.
                    p0.y2_2.b(q.v.c("期间 · ", MoneyFormat.formatPeriod(this.text)), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 6: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 6 never shows the text itself. r4.j_2.m(text, "不存在", false) picks
                    // between two fixed messages, the first when it returns true and the second
                    // otherwise.
                    p0.y2_2.b(r4.j_2.m(this.text, "不存在", false) ? "企业已不存在" : "企业已到期", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 7: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Same call as kind 2.
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 8: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kinds 8 and 9 make identical calls: the raw text with style field k taken
                    // from the composer, and 65534 instead of 131070 as the last argument.
                    TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).k;
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65534);
                }
                return V3.n_2.a;
            }
            case 9: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).k;
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65534);
                }
                return V3.n_2.a;
            }
            case 10: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kind 10 is the only variant that adds color field s, along with style field
                    // l; its last argument becomes 65530.
                    TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).l;
                    long color = ((p0.L_2) composer.k(p0.N_2.a)).s;
                    p0.y2_2.b(this.text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65530);
                }
                return V3.n_2.a;
            }
            case 11: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Kinds 11 and 17 are identical and draw through p0.g0_2.a. The arguments are
                    // X2.G_2.a(), "清空" joined in front of the text, a modifier built from c_2.h
                    // with 18, then 384 and 8. For text "Note" the second argument is "清空Note".
                    p0.g0_2.a(X2.G_2.a(), "清空".concat(this.text), androidx.compose.foundation.layout.c_2.h(E0.l_2.a, 18), 0L, composer, 384, 8);
                }
                return V3.n_2.a;
            }
            case 12: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 13: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 14: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 15: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 16: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 17: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Same call as kind 11.
                    p0.g0_2.a(X2.G_2.a(), "清空".concat(this.text), androidx.compose.foundation.layout.c_2.h(E0.l_2.a, 18), 0L, composer, 384, 8);
                }
                return V3.n_2.a;
            }
            case 18: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 19: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 20: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 21: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 22: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            case 23: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    p0.y2_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // The default differs from kind 0 only in its modifier values, 9 and 3, and in
                    // using style field o.
                    E0.o_2 modifier2 = androidx.compose.foundation.layout.b_2.i(E0.l_2.a, 9, 3);
                    TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).o;
                    long color = ((p0.L_2) composer.k(p0.N_2.a)).a;
                    p0.y2_2.b(this.text, modifier2, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65528);
                }
                return V3.n_2.a;
            }
        }
    }
}
