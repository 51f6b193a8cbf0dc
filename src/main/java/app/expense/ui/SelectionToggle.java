/*
 * Checkbox callback that takes the new checked value and updates a shared list of selected invoice
 * ids. A true value goes through W3.m_2.C and a false value through W3.m_2.A, with this invoice's
 * id.
 */
package app.expense.ui;

import java.util.ArrayList;

import androidx.compose.runtime.MutableState;
import app.claim.InvoiceEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionToggle implements Function1 {
  public final InvoiceEntity invoice;
  public final MutableState selection;

  public SelectionToggle(InvoiceEntity invoice, MutableState selection) {
    this.invoice = invoice;
    this.selection = selection;
  }

  @Override
  public final Object invoke(Object o) {
    // A null argument throws NullPointerException when unboxed, and the state must hold an
    // ArrayList.
    boolean booleanValue = (Boolean) o;
    String invoiceId = invoice.getInvoiceId();
    MutableState state = selection;
    ArrayList list;
    if (booleanValue) {
      list = W3.m_2.C((ArrayList) state.getValue(), invoiceId);
    } else {
      list = W3.m_2.A((ArrayList) state.getValue(), invoiceId);
    }
    // A new ArrayList copy is stored, so the state always receives a different object from the one
    // it held before.
    state.setValue(new ArrayList<>(list));
    return Unit.INSTANCE;
  }
}
