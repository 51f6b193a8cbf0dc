/*
 * Wraps a call to either the claim editor or the invoice picker as a Composer-and-Integer
 * function. The first constructor takes a ClaimEntity payload and an explicit kind. Kinds 0, 1 and
 * 2 all pass that payload to ExpenseScreens.showClaimEditor. The second constructor takes a String
 * payload and sets kind 3, which reaches the default branch and passes the string to
 * InvoiceSheets.showInvoicePicker. Both targets receive two flag values: changedFlags with bit 0
 * set, passed through s0.d_2.V, and changedFlags2 unchanged.
 */
package app.expense.ui;

import androidx.compose.runtime.Composer;
import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.claim.ClaimEntity;
import app.expense.ExpenseScreens;
import app.expense.InvoiceSheets;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableHandler implements Function2 {
  public final AppUiState scope;
  public final WorkspaceViewModel repository;
  /**
   * Typed as Object so it can carry either a ClaimEntity or a String; the branch for the current
   * kind casts it back.
   */
  public final Object payload;
  public final Function0 onDone;
  public final Function1 onSelect;
  public final String title;
  public final String subtitle;
  public final int changedFlags;
  public final int changedFlags2;

  /**
   * With the first constructor a ClaimEntity payload must be paired with kind 0, 1 or 2, because
   * any other kind casts the payload to String.
   */
  public final int kind;

  public ComposableHandler(
          AppUiState scope, WorkspaceViewModel repository,
          ClaimEntity payload, Function0 onDone, Function1 onSelect,
          String title, String subtitle,
          int changedFlags, int changedFlags2, int kind) {
    this.kind = kind;
    this.scope = scope;
    this.repository = repository;
    this.payload = payload;
    this.onDone = onDone;
    this.onSelect = onSelect;
    this.title = title;
    this.subtitle = subtitle;
    this.changedFlags = changedFlags;
    this.changedFlags2 = changedFlags2;
  }

  /**
   * Sets kind to 3 so invoke takes the invoice picker branch, which expects this String payload.
   */
  public ComposableHandler(AppUiState scope, WorkspaceViewModel repository, Function0 onDone, Function1 onSelect, String title, String subtitle, String payload, int changedFlags, int changedFlags2) {
    this.kind = 3;
    this.scope = scope;
    this.repository = repository;
    this.onDone = onDone;
    this.onSelect = onSelect;
    this.title = title;
    this.subtitle = subtitle;
    this.payload = payload;
    this.changedFlags = changedFlags;
    this.changedFlags2 = changedFlags2;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    switch (kind) {
      case 0:
        {
          // The second argument is cast to Integer and then getClass is called on it, so a
          // non-Integer throws ClassCastException and null throws NullPointerException; its value
          // is not used.
          Composer composer = (Composer) o;
          ((Integer) o1).getClass();
          int i = s0.d_2.V(changedFlags | 1);
          String s = subtitle;
          int i1 = changedFlags2;
          ExpenseScreens.showClaimEditor(scope, repository, (ClaimEntity) payload, onDone, onSelect, title, s, composer, i, i1);
          return Unit.INSTANCE;
        }
      case 1:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).getClass();
          int i = s0.d_2.V(changedFlags | 1);
          String s = subtitle;
          int i1 = changedFlags2;
          ExpenseScreens.showClaimEditor(scope, repository, (ClaimEntity) payload, onDone, onSelect, title, s, composer, i, i1);
          return Unit.INSTANCE;
        }
      case 2:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).getClass();
          int i = s0.d_2.V(changedFlags | 1);
          String s = subtitle;
          int i1 = changedFlags2;
          ExpenseScreens.showClaimEditor(scope, repository, (ClaimEntity) payload, onDone, onSelect, title, s, composer, i, i1);
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).getClass();
          int i = s0.d_2.V(changedFlags | 1);
          WorkspaceViewModel repository = this.repository;
          String s = (String) payload;
          int i1 = changedFlags2;
          // The picker receives title and subtitle before the String payload, while the claim
          // editor receives the ClaimEntity before its callbacks.
          InvoiceSheets.showInvoicePicker(scope, repository, onDone, onSelect, title, subtitle, s, composer, i, i1);
          return Unit.INSTANCE;
        }
    }
  }
}
