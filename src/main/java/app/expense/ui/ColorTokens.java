/*
 * Publishes a fixed set of A0.d_2 values for text and surface colors, each built once at class
 * initialization from an integer constant, a block member of the same name and false. The class is
 * abstract with only static members, so it is never instantiated and code reads the fields
 * directly. The first read of any field runs the static block, which assigns every field before
 * that read returns.
 */
package app.expense.ui;

public abstract class ColorTokens {
    public static final A0.d_2 hintText;

    public static final A0.d_2 badgeText;

    public static final A0.d_2 counterText;

    public static final A0.d_2 dialogBody;

    public static final A0.d_2 dialogTitle;

    public static final A0.d_2 errorText;

    public static final A0.d_2 helperText;

    public static final A0.d_2 infoText;

    public static final A0.d_2 menuItemDisabled;

    public static final A0.d_2 menuItemText;

    public static final A0.d_2 prefixText;

    public static final A0.d_2 snackbarText;

    public static final A0.d_2 successText;

    public static final A0.d_2 suffixText;

    public static final A0.d_2 toolbarTitle;

    public static final A0.d_2 tooltipText;

    public static final A0.d_2 warningText;

    // Written: the field DraftContent's refresh button asks for.
    public static final A0.d_2 background;


    static {
        // Each entry pairs an integer constant with the ColorBlock member of the same name. The
        // assignment order here differs from the declaration order, which does no harm because the
        // whole block finishes before any field can be read.
        hintText = new A0.d_2(639040762, app.expense.ui.ColorBlock.hintText, false);
        helperText = new A0.d_2(1034425852, app.expense.ui.ColorBlock.helperText, false);
        errorText = new A0.d_2(1903827335, app.expense.ui.ColorBlock.errorText, false);
        successText = new A0.d_2(-1995667864, app.expense.ui.ColorBlock.successText, false);
        warningText = new A0.d_2(1852056867, app.expense.ui.ColorBlock.warningText, false);
        infoText = new A0.d_2(-1598952311, app.expense.ui.ColorBlock.infoText, false);
        counterText = new A0.d_2(-1627126798, app.expense.ui.ColorBlock.counterText, false);
        prefixText = new A0.d_2(-129680687, app.expense.ui.ColorBlock.prefixText, false);
        suffixText = new A0.d_2(1788886802, app.expense.ui.ColorBlock.suffixText, false);
        menuItemText = new A0.d_2(-145822595, app.expense.ui.ColorBlock.menuItemText, false);
        menuItemDisabled = new A0.d_2(-423014619, app.expense.ui.ColorBlock.menuItemDisabled, false);
        dialogTitle = new A0.d_2(238715632, app.expense.ui.ColorBlock.dialogTitle, false);
        dialogBody = new A0.d_2(733448208, app.expense.ui.ColorBlock.dialogBody, false);
        // snackbarText is the one entry taken from StyleBlock rather than ColorBlock.
        snackbarText = new A0.d_2(445115765, app.expense.ui.StyleBlock.snackbarText, false);
        toolbarTitle = new A0.d_2(-192572691, app.expense.ui.ColorBlock.toolbarTitle, false);
        tooltipText = new A0.d_2(-1773614933, app.expense.ui.ColorBlock.tooltipText, false);
        badgeText = new A0.d_2(263021368, app.expense.ui.ColorBlock.badgeText, false);
        // Every field here is final, so a new entry needs both a declaration and an assignment in
        // this block, or the class does not compile.
        background = new A0.d_2(-1310472918, app.expense.ui.ColorBlock.background, false);
    }
}
