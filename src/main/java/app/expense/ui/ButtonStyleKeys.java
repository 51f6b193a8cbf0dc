/*
 * Holds six constants, each built once in the static initialiser from a fixed int key, one
 * ButtonStyleContent field and false, so every reader shares the same instances.
 */
package app.expense.ui;

public abstract class ButtonStyleKeys {
    public static final A0.d_2 keySpec1;
    public static final A0.d_2 keySpec2;
    public static final A0.d_2 keySpec3;
    public static final A0.d_2 keySpec4;
    public static final A0.d_2 keySpec5;
    // Written: the field AiAssistantContent's confirm button asks for.
    public static final A0.d_2 confirmButtonContent;

    static {
        // The five numbered keys take buttonContent06 to buttonContent10 in order; buttonContent01
        // to buttonContent05 are wrapped in EmptySectionLambdas instead.
        keySpec1 = new A0.d_2(-1443254119, ButtonStyleContent.buttonContent06, false);
        keySpec2 = new A0.d_2(1756686213, ButtonStyleContent.buttonContent07, false);
        keySpec3 = new A0.d_2(-226466415, ButtonStyleContent.buttonContent08, false);
        keySpec4 = new A0.d_2(-1860551826, ButtonStyleContent.buttonContent09, false);
        keySpec5 = new A0.d_2(-278586126, ButtonStyleContent.buttonContent10, false);
        confirmButtonContent = new A0.d_2(1198273540, ButtonStyleContent.confirmButtonContent, false);
    }
}
