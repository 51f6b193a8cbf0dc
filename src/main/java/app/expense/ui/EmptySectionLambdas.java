/*
 * Holds forty-five constants, each built once in the static initialiser from a fixed int key, a
 * content field of SectionBodies, ReimbursementContent or ButtonStyleContent, and false. Every
 * constructor call here passes false. Every int key is distinct, both within this class and from
 * the keys in ButtonStyleKeys. Readers take the fields directly and nothing is computed after
 * class initialisation, so the values never change.
 */
package app.expense.ui;

public abstract class EmptySectionLambdas {
    /**
     * The numbers in animSpec01 to animSpec36 follow the order of assignment, not the kind of
     * content, so a name does not tell which source field the constant wraps; look that up in the
     * initialiser.
     */
    public static final A0.d_2 animSpec01;
    public static final A0.d_2 animSpec02;
    public static final A0.d_2 animSpec03;
    public static final A0.d_2 animSpec04;
    public static final A0.d_2 animSpec05;
    public static final A0.d_2 animSpec06;
    public static final A0.d_2 animSpec07;
    public static final A0.d_2 animSpec08;
    public static final A0.d_2 animSpec09;
    public static final A0.d_2 animSpec10;
    public static final A0.d_2 animSpec11;
    public static final A0.d_2 animSpec12;
    public static final A0.d_2 animSpec13;
    public static final A0.d_2 animSpec14;
    public static final A0.d_2 animSpec15;
    public static final A0.d_2 animSpec16;
    public static final A0.d_2 animSpec17;
    public static final A0.d_2 animSpec18;
    public static final A0.d_2 animSpec19;
    public static final A0.d_2 animSpec20;
    public static final A0.d_2 animSpec21;
    public static final A0.d_2 animSpec22;
    public static final A0.d_2 animSpec23;
    public static final A0.d_2 animSpec24;
    public static final A0.d_2 animSpec25;
    public static final A0.d_2 animSpec26;
    public static final A0.d_2 animSpec27;
    public static final A0.d_2 animSpec28;
    public static final A0.d_2 animSpec29;
    public static final A0.d_2 animSpec30;
    public static final A0.d_2 animSpec31;
    public static final A0.d_2 animSpec32;
    public static final A0.d_2 animSpec33;
    public static final A0.d_2 animSpec34;
    public static final A0.d_2 animSpec35;
    public static final A0.d_2 animSpec36;
    // Written: the fields that readers ask for (FormLazyColumn and MemberListContent rows, the buttons of
    // ReimbursementScreenLambda kind 9).
    public static final A0.d_2 spacer;
    public static final A0.d_2 divider;
    public static final A0.d_2 footer;
    public static final A0.d_2 separator;
    public static final A0.d_2 groupsHeader;
    public static final A0.d_2 emptyState;
    public static final A0.d_2 firstTextButtonLabel;
    public static final A0.d_2 secondTextButtonLabel;
    public static final A0.d_2 buttonLabel;

    static {
        // Reading each source field first initialises its class, so SectionBodies,
        // ReimbursementContent and ButtonStyleContent are set up before the matching assignment
        // runs. If one of them read a field of this class during its own initialisation, that
        // field would still be null.
        animSpec01 = new A0.d_2(1915725950, SectionBodies.section01, false);
        animSpec02 = new A0.d_2(-1339658958, ReimbursementContent.superAdminOnlyPage, false);
        animSpec03 = new A0.d_2(-410498863, ReimbursementContent.adminOnlyPage, false);
        animSpec04 = new A0.d_2(-993071647, ReimbursementContent.stopWaitingButton, false);
        // animSpec05 to animSpec09 take buttonContent01 to buttonContent05 in order, while
        // ButtonStyleKeys takes buttonContent06 to buttonContent10, so the ten button bodies are
        // split across the two classes.
        animSpec05 = new A0.d_2(293944024, ButtonStyleContent.buttonContent01, false);
        animSpec06 = new A0.d_2(-1675779829, ButtonStyleContent.buttonContent02, false);
        animSpec07 = new A0.d_2(1090890229, ButtonStyleContent.buttonContent03, false);
        animSpec08 = new A0.d_2(-1529623993, ButtonStyleContent.buttonContent04, false);
        animSpec09 = new A0.d_2(911445843, ButtonStyleContent.buttonContent05, false);
        // The numbered SectionBodies fields are spread out: section01 sits in animSpec01,
        // section02 in animSpec10, section03 in animSpec15, and section04 to section10 fill
        // animSpec22 to animSpec28 in order.
        animSpec10 = new A0.d_2(-1894035838, SectionBodies.section02, false);
        animSpec11 = new A0.d_2(-834394713, ReimbursementContent.noActionButton, false);
        animSpec12 = new A0.d_2(-308129838, ReimbursementContent.discardChangesButton, false);
        animSpec13 = new A0.d_2(327684667, ReimbursementContent.continueEditTextButton, false);
        animSpec14 = new A0.d_2(2139193855, ReimbursementContent.keepAndLeaveButton, false);
        animSpec15 = new A0.d_2(-128905947, SectionBodies.section03, false);
        animSpec16 = new A0.d_2(1379224982, ReimbursementContent.startReimbursementButton, false);
        animSpec17 = new A0.d_2(2006451151, ReimbursementContent.addExpenseButton, false);
        animSpec18 = new A0.d_2(1893386232, ReimbursementContent.preApprovalButton, false);
        animSpec19 = new A0.d_2(-1142989244, ReimbursementContent.frequentlyUsedHeader, false);
        animSpec20 = new A0.d_2(-2010916606, ReimbursementContent.myReceiptsHeader, false);
        animSpec21 = new A0.d_2(1416123328, ReimbursementContent.dataHeader, false);
        animSpec22 = new A0.d_2(948913381, SectionBodies.section04, false);
        animSpec23 = new A0.d_2(913513075, SectionBodies.section05, false);
        animSpec24 = new A0.d_2(58973617, SectionBodies.section06, false);
        animSpec25 = new A0.d_2(-904646568, SectionBodies.section07, false);
        animSpec26 = new A0.d_2(789397579, SectionBodies.section08, false);
        animSpec27 = new A0.d_2(-1093483155, SectionBodies.section09, false);
        animSpec28 = new A0.d_2(-1396771996, SectionBodies.section10, false);
        // animSpec29 to animSpec36 all come from ReimbursementContent; with animSpec02 to 04, 11
        // to 14 and 16 to 21 they make up twenty-one of the thirty-six numbered constants.
        animSpec29 = new A0.d_2(1291910338, ReimbursementContent.noPendingApprovalItem, false);
        animSpec30 = new A0.d_2(-392546432, ReimbursementContent.noPendingPaymentItem, false);
        animSpec31 = new A0.d_2(-1001201248, ReimbursementContent.exportCsvButton, false);
        animSpec32 = new A0.d_2(-1752234345, ReimbursementContent.exportPdfButton, false);
        animSpec33 = new A0.d_2(1315571509, ReimbursementContent.allStatusHeader, false);
        animSpec34 = new A0.d_2(-1998645005, ReimbursementContent.byExpenseTypeHeader, false);
        animSpec35 = new A0.d_2(-2058630445, ReimbursementContent.noExpenseItem, false);
        animSpec36 = new A0.d_2(-340501932, ReimbursementContent.backToLoginButton, false);
        // The last nine constants take the SectionBodies fields of the same name, which makes them
        // the only ones here whose field name matches their source; they are assigned after all
        // the numbered ones.
        spacer = new A0.d_2(-1730158265, SectionBodies.spacer, false);
        divider = new A0.d_2(912466183, SectionBodies.divider, false);
        footer = new A0.d_2(-455190720, SectionBodies.footer, false);
        separator = new A0.d_2(1642239914, SectionBodies.separator, false);
        groupsHeader = new A0.d_2(-1072944511, SectionBodies.groupsHeader, false);
        emptyState = new A0.d_2(388715322, SectionBodies.emptyState, false);
        firstTextButtonLabel = new A0.d_2(-2117369906, SectionBodies.firstTextButtonLabel, false);
        secondTextButtonLabel = new A0.d_2(1320585017, SectionBodies.secondTextButtonLabel, false);
        buttonLabel = new A0.d_2(-861042333, SectionBodies.buttonLabel, false);
    }
}
