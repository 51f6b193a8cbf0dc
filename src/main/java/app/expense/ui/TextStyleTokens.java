/*
 * Publishes a set of A0.d_2 values for text styles plus two action contents, each created once at
 * class initialization from an integer constant, a block member of the same name and false. The
 * blocks come from four holders: StyleBlock, ColorBlock, TypographyBlock and NoticeContent. A
 * field's name alone therefore does not tell which holder backs it. The class is abstract with
 * only static members, and the first field read runs the static block, which assigns all of them
 * before that read returns.
 */
package app.expense.ui;

public abstract class TextStyleTokens {
    /**
     * The three display entries are backed by StyleBlock.
     */
    public static final A0.d_2 displayLarge;

    public static final A0.d_2 displayMedium;

    public static final A0.d_2 displaySmall;

    /**
     * headlineLarge and headlineMedium come from ColorBlock, while headlineSmall comes from
     * StyleBlock.
     */
    public static final A0.d_2 headlineLarge;

    public static final A0.d_2 headlineMedium;

    public static final A0.d_2 headlineSmall;

    /**
     * All three title entries take their blocks from ColorBlock, not TypographyBlock.
     */
    public static final A0.d_2 titleLarge;

    public static final A0.d_2 titleMedium;

    public static final A0.d_2 titleSmall;

    /**
     * The body entries, like most of those below, are backed by TypographyBlock.
     */
    public static final A0.d_2 bodyLarge;

    public static final A0.d_2 bodyMedium;

    public static final A0.d_2 bodySmall;

    /**
     * labelLarge, labelMedium and labelSmall read the TypographyBlock members of the same names.
     */
    public static final A0.d_2 labelLarge;

    public static final A0.d_2 labelMedium;

    public static final A0.d_2 labelSmall;

    /**
     * The nine Emphasis entries each point at their own TypographyBlock member, separate from the
     * plain entries above.
     */
    public static final A0.d_2 titleLargeEmphasis;

    public static final A0.d_2 titleMediumEmphasis;

    public static final A0.d_2 titleSmallEmphasis;

    public static final A0.d_2 bodyLargeEmphasis;

    public static final A0.d_2 bodyMediumEmphasis;

    public static final A0.d_2 bodySmallEmphasis;

    public static final A0.d_2 labelLargeEmphasis;

    public static final A0.d_2 labelMediumEmphasis;

    public static final A0.d_2 labelSmallEmphasis;

    /**
     * The caption and overline groups each have Large, Medium and Small entries, all from
     * TypographyBlock.
     */
    public static final A0.d_2 captionLarge;

    public static final A0.d_2 captionMedium;

    public static final A0.d_2 captionSmall;

    public static final A0.d_2 overlineLarge;

    public static final A0.d_2 overlineMedium;

    public static final A0.d_2 overlineSmall;

    /**
     * subtitleLarge and subtitleMedium use TypographyBlock, but subtitleSmall uses StyleBlock.
     */
    public static final A0.d_2 subtitleLarge;

    public static final A0.d_2 subtitleMedium;

    public static final A0.d_2 subtitleSmall;

    /**
     * All three link entries are TypographyBlock members.
     */
    public static final A0.d_2 linkLarge;

    public static final A0.d_2 linkMedium;

    public static final A0.d_2 linkSmall;

    /**
     * The quote group has only Large and Medium entries; there is no quoteSmall field.
     */
    public static final A0.d_2 quoteLarge;

    public static final A0.d_2 quoteMedium;

    /**
     * chipLabel is the one entry backed by NoticeContent.
     */
    public static final A0.d_2 chipLabel;

    /**
     * The three button entries come from ColorBlock.
     */
    public static final A0.d_2 buttonLarge;

    public static final A0.d_2 buttonMedium;

    public static final A0.d_2 buttonSmall;

    // Written: the fields that readers ask for (ExpenseScreenContent's icon button, SettingsContent's save button).
    public static final A0.d_2 actionIconContent;

    /**
     * saveRulesContent, like actionIconContent, is a TypographyBlock member.
     */
    public static final A0.d_2 saveRulesContent;


    static {
        // Assignments follow the declaration order, each passing its own integer constant and
        // false. Every field is final, so adding one needs both a declaration and a line here, or
        // the class does not compile.
        displayLarge = new A0.d_2(-1478220963, app.expense.ui.StyleBlock.displayLarge, false);
        displayMedium = new A0.d_2(-1412687810, app.expense.ui.StyleBlock.displayMedium, false);
        displaySmall = new A0.d_2(368816576, app.expense.ui.StyleBlock.displaySmall, false);
        headlineLarge = new A0.d_2(-1285209348, app.expense.ui.ColorBlock.headlineLarge, false);
        headlineMedium = new A0.d_2(-462532887, app.expense.ui.ColorBlock.headlineMedium, false);
        headlineSmall = new A0.d_2(-1839439226, app.expense.ui.StyleBlock.headlineSmall, false);
        titleLarge = new A0.d_2(-13389149, app.expense.ui.ColorBlock.titleLarge, false);
        titleMedium = new A0.d_2(548573962, app.expense.ui.ColorBlock.titleMedium, false);
        titleSmall = new A0.d_2(2093339856, app.expense.ui.ColorBlock.titleSmall, false);
        bodyLarge = new A0.d_2(137191110, app.expense.ui.TypographyBlock.bodyLarge, false);
        bodyMedium = new A0.d_2(46521388, app.expense.ui.TypographyBlock.bodyMedium, false);
        bodySmall = new A0.d_2(1250881780, app.expense.ui.TypographyBlock.bodySmall, false);
        labelLarge = new A0.d_2(742929746, app.expense.ui.TypographyBlock.labelLarge, false);
        labelMedium = new A0.d_2(1639769176, app.expense.ui.TypographyBlock.labelMedium, false);
        labelSmall = new A0.d_2(-270153552, app.expense.ui.TypographyBlock.labelSmall, false);
        titleLargeEmphasis = new A0.d_2(-13062469, app.expense.ui.TypographyBlock.titleLargeEmphasis, false);
        titleMediumEmphasis = new A0.d_2(323442004, app.expense.ui.TypographyBlock.titleMediumEmphasis, false);
        titleSmallEmphasis = new A0.d_2(-1625162324, app.expense.ui.TypographyBlock.titleSmallEmphasis, false);
        bodyLargeEmphasis = new A0.d_2(1094942113, app.expense.ui.TypographyBlock.bodyLargeEmphasis, false);
        bodyMediumEmphasis = new A0.d_2(-140464467, app.expense.ui.TypographyBlock.bodyMediumEmphasis, false);
        bodySmallEmphasis = new A0.d_2(676059196, app.expense.ui.TypographyBlock.bodySmallEmphasis, false);
        labelLargeEmphasis = new A0.d_2(1245723720, app.expense.ui.TypographyBlock.labelLargeEmphasis, false);
        labelMediumEmphasis = new A0.d_2(1370310556, app.expense.ui.TypographyBlock.labelMediumEmphasis, false);
        labelSmallEmphasis = new A0.d_2(-1629991972, app.expense.ui.TypographyBlock.labelSmallEmphasis, false);
        captionLarge = new A0.d_2(-1588639152, app.expense.ui.TypographyBlock.captionLarge, false);
        captionMedium = new A0.d_2(1421973887, app.expense.ui.TypographyBlock.captionMedium, false);
        captionSmall = new A0.d_2(1991638411, app.expense.ui.TypographyBlock.captionSmall, false);
        overlineLarge = new A0.d_2(763646141, app.expense.ui.TypographyBlock.overlineLarge, false);
        overlineMedium = new A0.d_2(-1100148445, app.expense.ui.TypographyBlock.overlineMedium, false);
        overlineSmall = new A0.d_2(-1426046536, app.expense.ui.TypographyBlock.overlineSmall, false);
        subtitleLarge = new A0.d_2(-1319004064, app.expense.ui.TypographyBlock.subtitleLarge, false);
        subtitleMedium = new A0.d_2(1870255117, app.expense.ui.TypographyBlock.subtitleMedium, false);
        subtitleSmall = new A0.d_2(-239431936, app.expense.ui.StyleBlock.subtitleSmall, false);
        linkLarge = new A0.d_2(2105523115, app.expense.ui.TypographyBlock.linkLarge, false);
        linkMedium = new A0.d_2(1941317123, app.expense.ui.TypographyBlock.linkMedium, false);
        linkSmall = new A0.d_2(1255751923, app.expense.ui.TypographyBlock.linkSmall, false);
        quoteLarge = new A0.d_2(1145391921, app.expense.ui.TypographyBlock.quoteLarge, false);
        quoteMedium = new A0.d_2(-1319592309, app.expense.ui.TypographyBlock.quoteMedium, false);
        chipLabel = new A0.d_2(-1746397118, app.expense.ui.NoticeContent.chipLabel, false);
        buttonLarge = new A0.d_2(521224651, app.expense.ui.ColorBlock.buttonLarge, false);
        buttonMedium = new A0.d_2(1996623025, app.expense.ui.ColorBlock.buttonMedium, false);
        buttonSmall = new A0.d_2(-1948869240, app.expense.ui.ColorBlock.buttonSmall, false);
        actionIconContent = new A0.d_2(-1906402311, app.expense.ui.TypographyBlock.actionIconContent, false);
        saveRulesContent = new A0.d_2(1467315829, app.expense.ui.TypographyBlock.saveRulesContent, false);
    }
}
