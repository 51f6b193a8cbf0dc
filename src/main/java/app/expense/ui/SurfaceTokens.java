/*
 * Creates four A0.d_2 instances once, in the static initializer, and publishes them as static
 * final fields. Each is built from its own fixed integer, one ComposableContents constant and
 * false. Every reader shares the same four instances.
 */
package app.expense.ui;

public abstract class SurfaceTokens {
    public static final A0.d_2 errorStyle;
    public static final A0.d_2 hintStyle;
    public static final A0.d_2 successStyle;
    public static final A0.d_2 warningStyle;

    static {
        ComposableContents hintContent = ComposableContents.HINT_CONTENT;
        // Each instance gets a distinct integer. They are assigned in a different order from the
        // field declarations, which has no effect because each field is written exactly once.
        A0.d_2 composableLambda = new A0.d_2(-1852511937, hintContent, false);
        hintStyle = composableLambda;
        ComposableContents errorContent = ComposableContents.ERROR_CONTENT;
        A0.d_2 composableLambda2 = new A0.d_2(1520645852, errorContent, false);
        errorStyle = composableLambda2;
        ComposableContents successContent = ComposableContents.SUCCESS_CONTENT;
        A0.d_2 composableLambda3 = new A0.d_2(838213233, successContent, false);
        successStyle = composableLambda3;
        ComposableContents warningContent = ComposableContents.WARNING_CONTENT;
        A0.d_2 composableLambda4 = new A0.d_2(-1618614488, warningContent, false);
        warningStyle = composableLambda4;
    }
}
