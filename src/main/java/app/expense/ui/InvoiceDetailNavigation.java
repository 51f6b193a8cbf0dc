/*
 * Action that navigates to an invoice's detail screen by passing a route built with q.v.c from a
 * prefix and the invoice id to onNavigate.
 */
package app.expense.ui;

import app.claim.InvoiceEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvoiceDetailNavigation implements Function0 {
  public final Function1 onNavigate;
  public final String poolId;
  public final String choiceId;
  public final InvoiceEntity invoice;

  public InvoiceDetailNavigation(
      Function1 onNavigate,
      String poolId,
      String choiceId,
      InvoiceEntity invoice) {
    this.onNavigate = onNavigate;
    this.poolId = poolId;
    this.choiceId = choiceId;
    this.invoice = invoice;
  }

  @Override
  public final Object invoke() {
    String poolId = InvoiceDetailNavigation.this.poolId;
    InvoiceEntity invoice = InvoiceDetailNavigation.this.invoice;
    String id;
    String prefix;
    // The prefix is "invoice_pool_detail/" only when both ids are null; if either is set, such as
    // poolId null and choiceId "c1", it is "invoice_choice_detail/". Both branches use the same
    // invoice id.
    if (poolId == null && choiceId == null) {
      id = invoice.getInvoiceId();
      prefix = "invoice_pool_detail/";
    } else {
      id = invoice.getInvoiceId();
      prefix = "invoice_choice_detail/";
    }
    String route = q.v.c(prefix, id);
    onNavigate.invoke(route);
    return Unit.INSTANCE;
  }
}
