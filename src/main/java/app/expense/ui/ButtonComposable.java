/*
 * Wraps one call to an expense detail screen as a two-argument function that takes a Composer and
 * an Integer and returns Unit. The constructor stores the values the screen needs, and invoke uses
 * kind to pick the target. Kinds 0 and 3 call ExpenseScreens.showClaimDetail, and kinds 1 and 2
 * call ExpenseScreens.showApplicationDetail. Kinds 4 and 5 call ExpenseForms.showInvoiceDetail,
 * and kind 6 or any other value calls ExpenseForms.showExpenseDetail. Every target gets the same
 * five stored values, the passed Composer and a flag value derived from changedFlags.
 */
package app.expense.ui;

import androidx.compose.runtime.Composer;
import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.expense.ExpenseForms;
import app.expense.ExpenseScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ButtonComposable implements Function2 {
  public final AppUiState scope;
  public final WorkspaceViewModel repository;
  public final String title;
  public final Function1 onSelect;
  public final Function0 onClick;
  /**
   * Flag bits for the screen call; every branch sets bit 0 before passing them through s0.d_2.V,
   * so a stored 6 becomes 7 and a stored 7 stays 7 before that call.
   */
  public final int changedFlags;
  /**
   * Read only by the switch in invoke; values outside 0 to 6 reach the default branch, which makes
   * the same call as kind 6.
   */
  public final int kind;

  public ButtonComposable(
      AppUiState scope,
      WorkspaceViewModel repository,
      String title,
      Function1 onSelect,
      Function0 onClick,
      int changedFlags,
      int kind) {
    this.kind = kind;
    this.scope = scope;
    this.repository = repository;
    this.title = title;
    this.onSelect = onSelect;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
  }

  /**
   * The first argument must be a Composer and the second an Integer, or the casts throw
   * ClassCastException; a null second argument throws NullPointerException when unboxed, and its
   * value is not otherwise used.
   */
  @Override
  public final Object invoke(Object o, Object o1) {
    switch (kind) {
      case 0:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          // Repeated in every branch, so each target receives changedFlags with bit 0 set rather
          // than the raw stored value.
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseScreens.showClaimDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 1:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseScreens.showApplicationDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 2:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseScreens.showApplicationDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 3:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseScreens.showClaimDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 4:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.showInvoiceDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 5:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.showInvoiceDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 6:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.showExpenseDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.showExpenseDetail(scope, repository, title, onSelect, onClick, composer, i);
          return Unit.INSTANCE;
        }
    }
  }
}
