/*
 * Holds one set of arguments for a later two-argument invoke. That invoke calls
 * LoginScreenKt.showOptionRow when kind is 0 and LoginScreenKt.showPasswordField for any other
 * kind, passing the first argument through as the s0.o_2 composer.
 */
package app.expense.ui;

public final class ActionCallContent implements j4.e_2 {
    public final int kind;
    public final String tag;
    public final String name;
    public final j4.c_2 listener;
    public final java.lang.Object payload;
    public final int firstValue;
    public final int secondValue;

    public ActionCallContent(String tag, String name, j4.c_2 listener, java.lang.Object payload, int firstValue, int secondValue, int third) {
        // The last constructor argument becomes kind, so the parameter order differs from the
        // field order.
        this.kind = third;
        this.tag = tag;
        this.name = name;
        this.listener = listener;
        this.payload = payload;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        switch (this.kind) {
            case 0: {
                // Kind 0 treats payload as an ImageVector and derives flags from secondValue with
                // the low bit set (e.g. 4 becomes 5), passing firstValue through unchanged.
                int changedFlags = s0.d_2.V(this.secondValue | 1);
                LoginScreenKt.showOptionRow(this.tag, this.name, this.listener, (androidx.compose.ui.graphics.vector.ImageVector) this.payload, this.firstValue, composer, changedFlags);
                return V3.n_2.a;
            }
            default: {
                // Here the roles swap: firstValue feeds the flags and secondValue goes last.
                // Payload must be a j4.a_2 or the cast throws ClassCastException.
                int changedFlags = s0.d_2.V(this.firstValue | 1);
                LoginScreenKt.showPasswordField(this.tag, this.name, this.listener, (j4.a_2) this.payload, composer, changedFlags, this.secondValue);
                return V3.n_2.a;
            }
        }
    }
}
