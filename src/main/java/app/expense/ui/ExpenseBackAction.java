/*
 * Back action for the expense editor. For an invoice it only sets dialogVisible to true. Otherwise
 * it asks the WorkspaceViewModel to dismiss editing for "EXPENSE" with the stored claim id and
 * type, and passes onDone along.
 */
package app.expense.ui;

import androidx.compose.runtime.MutableState;
import app.assistant.WorkspaceViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExpenseBackAction implements Function0 {
  public final boolean isInvoice;
  public final WorkspaceViewModel repository;
  public final String claimId;
  public final String type;
  public final Function0 onDone;
  public final MutableState dialogVisible;

  public ExpenseBackAction(
      boolean isInvoice,
      WorkspaceViewModel repository,
      String claimId,
      String type,
      Function0 onDone,
      MutableState dialogVisible) {
    this.isInvoice = isInvoice;
    this.repository = repository;
    this.claimId = claimId;
    this.type = type;
    this.onDone = onDone;
    this.dialogVisible = dialogVisible;
  }

  @Override
  public final Object invoke() {
    String claimId = ExpenseBackAction.this.claimId;
    MutableState dialogVisible = ExpenseBackAction.this.dialogVisible;
    // On the invoice path the repository is not called and onDone is not passed on; showing the
    // dialog is the only effect.
    if (isInvoice) {
      dialogVisible.setValue(Boolean.TRUE);
    } else {
      repository.dismissEditing("EXPENSE", claimId, type, onDone);
    }
    return Unit.INSTANCE;
  }
}
