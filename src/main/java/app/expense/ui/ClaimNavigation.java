/*
 * Zero-argument action that clears a loading flag and then hands claim form state to
 * ExpenseScreens.submitClaim, together with a route to navigate to. The constructor stores every
 * argument as given, and kind decides only which route is built. Kind 0 builds
 * "new_expense_for_claim/" followed by claimId, and any other kind builds "claim_invoice_pool/"
 * followed by claimId. The six MutableState fields, the JSON object and the navigation callback
 * are passed through unchanged, so submitClaim works on the same state objects the caller holds.
 */
package app.expense.ui;

import org.json.JSONObject;

import androidx.compose.runtime.MutableState;
import app.assistant.WorkspaceViewModel;
import app.expense.ExpenseScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClaimNavigation implements Function0 {
  public final String claimId;
  public final MutableState loading;
  public final WorkspaceViewModel repository;
  public final Long amount;
  public final String title;
  public final MutableState typeState;
  public final MutableState sellerState;
  public final MutableState buyerState;
  public final MutableState taxState;
  public final MutableState dateState;
  public final MutableState numberState;
  public final JSONObject json;
  public final Function1 onNavigate;
  public final int kind;

  public ClaimNavigation(
      String claimId,
      MutableState loading,
      WorkspaceViewModel repository,
      Long amount,
      String title,
      MutableState typeState,
      MutableState sellerState,
      MutableState buyerState,
      MutableState taxState,
      MutableState dateState,
      MutableState numberState,
      JSONObject json,
      Function1 onNavigate,
      int kind) {
    this.kind = kind;
    this.claimId = claimId;
    this.loading = loading;
    this.repository = repository;
    this.amount = amount;
    this.title = title;
    this.typeState = typeState;
    this.sellerState = sellerState;
    this.buyerState = buyerState;
    this.taxState = taxState;
    this.dateState = dateState;
    this.numberState = numberState;
    this.json = json;
    this.onNavigate = onNavigate;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          // The loading flag is cleared before submitClaim is called, not after it returns.
          loading.setValue(Boolean.FALSE);
          String s = claimId;
          // For claimId "42" the route is "new_expense_for_claim/42"; String.concat throws
          // NullPointerException if claimId is null.
          String route = "new_expense_for_claim/".concat(s);
          MutableState typeState = this.typeState;
          MutableState sellerState = this.sellerState;
          MutableState buyerState = this.buyerState;
          MutableState taxState = this.taxState;
          MutableState dateState = this.dateState;
          MutableState numberState = this.numberState;
          JSONObject json = this.json;
          Function1 onNavigate = this.onNavigate;
          ExpenseScreens.submitClaim(repository, s, amount, title, typeState, sellerState, buyerState, taxState, dateState, numberState, json, onNavigate, route);
          return Unit.INSTANCE;
        }
      default:
        {
          loading.setValue(Boolean.FALSE);
          String s = claimId;
          // Same steps as kind 0 with a different prefix, so claimId "42" gives
          // "claim_invoice_pool/42".
          String route = "claim_invoice_pool/".concat(s);
          MutableState typeState = this.typeState;
          MutableState sellerState = this.sellerState;
          MutableState buyerState = this.buyerState;
          MutableState taxState = this.taxState;
          MutableState dateState = this.dateState;
          MutableState numberState = this.numberState;
          JSONObject json = this.json;
          Function1 onNavigate = this.onNavigate;
          ExpenseScreens.submitClaim(repository, s, amount, title, typeState, sellerState, buyerState, taxState, dateState, numberState, json, onNavigate, route);
          return Unit.INSTANCE;
        }
    }
  }
}
