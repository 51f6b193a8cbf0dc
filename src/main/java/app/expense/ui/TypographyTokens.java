/*
 * Creates six A0.d_2 instances once, when the class is initialized, and publishes them as static
 * final fields. Each is built from a fixed integer, a content object and false. Three wrap
 * ComposableSlots constants and three wrap ComposableContents constants, so the field names do not
 * show which kind backs a field.
 */
package app.expense.ui;

public abstract class TypographyTokens {
    public static final A0.d_2 headlineStyle;
    public static final A0.d_2 titleStyle;
    public static final A0.d_2 subtitleStyle;
    public static final A0.d_2 bodyStyle;
    public static final A0.d_2 captionStyle;
    public static final A0.d_2 labelStyle;

    static {
        ComposableSlots composableSlots = ComposableSlots.BACK_ARROW_SLOT;
        // headlineStyle is built from BACK_ARROW_SLOT. captionStyle and labelStyle come from
        // ICON_LAYOUT_SLOT and DEFAULT_ICON_SLOT. To change what a field holds, change the
        // constant passed here.
        headlineStyle = new A0.d_2(-256476784, composableSlots, false);
        ComposableContents titleContent = ComposableContents.TITLE_CONTENT;
        A0.d_2 composableLambda = new A0.d_2(1889304875, titleContent, false);
        titleStyle = composableLambda;
        ComposableContents subtitleContent = ComposableContents.SUBTITLE_CONTENT;
        A0.d_2 composableLambda2 = new A0.d_2(1384038306, subtitleContent, false);
        subtitleStyle = composableLambda2;
        ComposableContents bodyContent = ComposableContents.BODY_CONTENT;
        A0.d_2 composableLambda3 = new A0.d_2(-2065784920, bodyContent, false);
        bodyStyle = composableLambda3;
        ComposableSlots composableSlots2 = ComposableSlots.ICON_LAYOUT_SLOT;
        A0.d_2 composableLambda4 = new A0.d_2(-1292579439, composableSlots2, false);
        captionStyle = composableLambda4;
        ComposableSlots composableSlots3 = ComposableSlots.DEFAULT_ICON_SLOT;
        A0.d_2 composableLambda5 = new A0.d_2(-674542087, composableSlots3, false);
        labelStyle = composableLambda5;
    }
}
