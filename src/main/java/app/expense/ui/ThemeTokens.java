/*
 * Holds two A0.d_2 values for selected and unselected navigation labels, built once from
 * ColorBlock at class initialization.
 */
package app.expense.ui;

public abstract class ThemeTokens {
    public static final A0.d_2 navLabelSelected;

    public static final A0.d_2 navLabelUnselected;


    static {
        navLabelSelected = new A0.d_2(-978081981, app.expense.ui.ColorBlock.navLabelSelected, false);
        navLabelUnselected = new A0.d_2(1033302042, app.expense.ui.ColorBlock.navLabelUnselected, false);
    }
}
