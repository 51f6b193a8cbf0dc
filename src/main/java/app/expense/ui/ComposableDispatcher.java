/*
 * Adapts one of four composable renderers to a Composer-and-Integer function that carries a single
 * untyped payload. Kind 0 casts the payload to JSONObject for
 * ExpenseDetailsRenderer.renderExpense, and kind 1 casts it to AttachmentRecord for
 * ExpenseAttachments.show. Kind 2 casts it to Function1 for ExpenseLinks.showLinks, and any other
 * kind casts it to Function0 for ResetLoading.reset.
 */
package app.expense.ui;

import org.json.JSONObject;

import androidx.compose.runtime.Composer;
import app.attachment.AttachmentRecord;
import app.expense.ExpenseAttachments;
import app.expense.ExpenseDetailsRenderer;
import app.expense.ExpenseLinks;
import app.expense.ResetLoading;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2 {
  /**
   * Its runtime type must match the cast for the stored kind, otherwise invoke throws
   * ClassCastException.
   */
  public final Object payload;
  public final int changedFlags;
  public final int kind;

  public ComposableDispatcher(Object payload, int changedFlags, int kind) {
    this.kind = kind;
    this.payload = payload;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    switch (kind) {
      case 0:
      {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Every branch passes changedFlags with bit 0 set through s0.d_2.V before calling its
        // renderer.
        int i = s0.d_2.V(changedFlags | 1);
        ExpenseDetailsRenderer.renderExpense((JSONObject) payload, composer, i);
        return Unit.INSTANCE;
      }
      case 1:
      {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int i = s0.d_2.V(changedFlags | 1);
        ExpenseAttachments.show((AttachmentRecord) payload, composer, i);
        return Unit.INSTANCE;
      }
      case 2:
      {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int i = s0.d_2.V(changedFlags | 1);
        ExpenseLinks.showLinks((Function1) payload, composer, i);
        return Unit.INSTANCE;
      }
      default:
      {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        int i = s0.d_2.V(changedFlags | 1);
        ResetLoading.reset((Function0) payload, composer, i);
        return Unit.INSTANCE;
      }
    }
  }
}
