/*
 * Wraps a call to ExpenseForms.invoiceEditor as a Composer-and-Integer function. Every kind makes
 * the same call with the stored scope, repository, invoice, title and click callback, the passed
 * Composer, and changedFlags with bit 0 set, passed through s0.d_2.V.
 */
package app.expense.ui;

import androidx.compose.runtime.Composer;
import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;
import app.claim.InvoiceEntity;
import app.expense.ExpenseForms;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
  public final AppUiState scope;
  public final WorkspaceViewModel repository;
  /**
   * Passed to the editor as stored, with no null check here.
   */
  public final InvoiceEntity invoice;
  public final String title;
  public final Function0 onClick;
  public final int changedFlags;
  /**
   * Any value, including ones outside 0 and 1, leads to the same editor call.
   */
  public final int kind;

  public ScreenLambda(
      AppUiState scope,
      WorkspaceViewModel repository,
      InvoiceEntity invoice,
      String title,
      Function0 onClick,
      int changedFlags,
      int kind) {
    this.kind = kind;
    this.scope = scope;
    this.repository = repository;
    this.invoice = invoice;
    this.title = title;
    this.onClick = onClick;
    this.changedFlags = changedFlags;
  }

  /**
   * The second argument must be a non-null Integer; it is unboxed only as a check and its value is
   * not used.
   */
  @Override
  public final Object invoke(Object o, Object o1) {
    switch (kind) {
      case 0:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.invoiceEditor(scope, repository, invoice, title, onClick, composer, i);
          return Unit.INSTANCE;
        }
      case 1:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.invoiceEditor(scope, repository, invoice, title, onClick, composer, i);
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) o;
          ((Integer) o1).intValue();
          int i = s0.d_2.V(changedFlags | 1);
          ExpenseForms.invoiceEditor(scope, repository, invoice, title, onClick, composer, i);
          return Unit.INSTANCE;
        }
    }
  }
}
