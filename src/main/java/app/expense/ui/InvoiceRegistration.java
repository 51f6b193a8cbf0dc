/*
 * Action that reads five String form states and fetches a cached token from the SessionViewModel,
 * keyed by the second state's value and "register". It then sends the values and the token to
 * WorkspaceViewModel.verifyEnterprise. Kind only changes where the five values go among the seven
 * value slots. Kind 0 and the default leave slot four empty and put the fourth and fifth states in
 * slots five and six. Kind 1 fills slots one to five in order and leaves slot six empty. Slot
 * seven is always empty, and the token always goes last.
 */
package app.expense.ui;

import java.util.List;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.assistant.WorkspaceViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvoiceRegistration implements Function0 {
  public final WorkspaceViewModel repository;
  public final SessionViewModel helper;
  public final MutableState firstState;
  public final MutableState secondState;
  public final MutableState thirdState;
  public final MutableState fourthState;
  public final MutableState fifthState;
  public final int kind;

  public InvoiceRegistration(
      WorkspaceViewModel repository,
      SessionViewModel helper,
      MutableState firstState,
      MutableState secondState,
      MutableState thirdState,
      MutableState fourthState,
      MutableState fifthState,
      int kind) {
    this.kind = kind;
    this.repository = repository;
    this.helper = helper;
    this.firstState = firstState;
    this.secondState = secondState;
    this.thirdState = thirdState;
    this.fourthState = fourthState;
    this.fifthState = fifthState;
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    SessionViewModel accountViewModel = helper;
    State fifth = fifthState;
    State fourth = fourthState;
    State third = thirdState;
    State second = secondState;
    State first = firstState;
    switch (kind) {
      case 0:
        {
          List list = AuthFormUtils.list;
          // Every state must hold a String or the cast throws ClassCastException; a state holding
          // null passes null on.
          String value = (String) first.getValue();
          String value1 = (String) second.getValue();
          String value2 = (String) third.getValue();
          String value3 = (String) fourth.getValue();
          String value4 = (String) fifth.getValue();
          // The second state is read again here as the token key, so if it holds "abc" the lookup
          // is getCachedToken("abc", "register").
          String s = accountViewModel.getCachedToken((String) second.getValue(), "register");
          repository.verifyEnterprise(value, value1, value2, "", value3, value4, "", s);
          return unit;
        }
      case 1:
        {
          int c = LoginScreenKt.ZERO;
          String value = (String) first.getValue();
          String value1 = (String) second.getValue();
          String value2 = (String) third.getValue();
          String value3 = (String) fourth.getValue();
          String value4 = (String) fifth.getValue();
          String s = accountViewModel.getCachedToken((String) second.getValue(), "register");
          // Compared with kinds 0 and the default, the fourth and fifth states sit one slot
          // earlier here.
          repository.verifyEnterprise(value, value1, value2, value3, value4, "", "", s);
          return unit;
        }
      default:
        {
          int c = LoginScreenKt.ZERO;
          String value = (String) first.getValue();
          String value1 = (String) second.getValue();
          String value2 = (String) third.getValue();
          String value3 = (String) fourth.getValue();
          String value4 = (String) fifth.getValue();
          String s = accountViewModel.getCachedToken((String) second.getValue(), "register");
          repository.verifyEnterprise(value, value1, value2, "", value3, value4, "", s);
          return unit;
        }
    }
  }
}
