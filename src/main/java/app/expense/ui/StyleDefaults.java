/*
 * Holds two A0.d_2 values, built once at class load from CardContent.INSTANCE and
 * NoticeContent.updateNotice.
 */
package app.expense.ui;

public abstract class StyleDefaults {
  public static final A0.d_2 primaryStyle;
  public static final A0.d_2 secondaryStyle;

  static {
    CardContent content = CardContent.INSTANCE;
    primaryStyle = new A0.d_2(-1005457147, content, false);
    NoticeContent notice = NoticeContent.updateNotice;
    secondaryStyle = new A0.d_2(1742673849, notice, false);
  }
}
