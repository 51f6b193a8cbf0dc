/*
 * Action that builds a string with q.v.c from "application/" and the stored ApplicationEntity's
 * id, then passes it to onResult; both kinds do the same.
 */
package app.expense.ui;

import app.claim.ApplicationEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContentTypeAction implements Function0 {
  public final Function1 onResult;
  public final ApplicationEntity attachment;
  public final int kind;

  public ContentTypeAction(Function1 onResult, ApplicationEntity attachment, int kind) {
    this.kind = kind;
    this.onResult = onResult;
    this.attachment = attachment;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          // The callback's return value is dropped, and attachment must be non-null or reading its
          // id throws NullPointerException.
          String s = q.v.c("application/", attachment.id);
          onResult.invoke(s);
          return Unit.INSTANCE;
        }
      default:
        {
          String s = q.v.c("application/", attachment.id);
          onResult.invoke(s);
          return Unit.INSTANCE;
        }
    }
  }
}
