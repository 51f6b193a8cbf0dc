/*
 * Holds two shared A0.d_2 values built once when the class loads. Each pairs a fixed key with one
 * ClearActionButtonLambda entry: CLEAR_FIRST_TEXT_BUTTON and CLEAR_RESTART_BUTTON.
 */
package app.assistant;

public abstract class ThemeDefaults {
    public static final A0.d_2 primaryStyle;
    public static final A0.d_2 secondaryStyle;

    static {
        ClearActionButtonLambda keyboardType = ClearActionButtonLambda.CLEAR_FIRST_TEXT_BUTTON;
        primaryStyle = new A0.d_2(-256585688, keyboardType, false);
        ClearActionButtonLambda keyboardType2 = ClearActionButtonLambda.CLEAR_RESTART_BUTTON;
        secondaryStyle = new A0.d_2(1583900316, keyboardType2, false);
    }
}
