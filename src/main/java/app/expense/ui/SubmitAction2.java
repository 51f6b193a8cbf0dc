/*
 * Action with two separate uses, fixed by which constructor ran. The first constructor sets kind
 * 0; invoke then reads String states, gets a cached token for the stateOne value and "register",
 * and calls WorkspaceViewModel.verifyEnterprise. The second constructor sets kind 1; invoke then
 * sets isLoading to true, calls MoneyFormat.navigateTo with "updates", and starts
 * InstallController.install. The fields are typed loosely so one class can hold both sets of
 * values, and invoke casts them back according to kind.
 */
package app.expense.ui;

import java.util.List;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.assistant.WorkspaceViewModel;
import app.navigation.AppNavigation;
import app.update.InstallController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitAction2 implements Function0 {
  public final androidx.lifecycle.ViewModel viewModel;
  /**
   * With the second constructor this is a Boolean flag, which invoke sets to true before
   * navigating.
   */
  public final MutableState isLoading;
  public final Object context;
  public final Object key;
  public final Object extra;
  public final MutableState stateOne;
  public final MutableState stateTwo;
  public final MutableState stateThree;
  public final int kind;

  /**
   * Kind 0: key and extra are MutableStates and context is an SessionViewModel. isLoading is read
   * as a String and becomes the first register value.
   */
  public SubmitAction2(
      WorkspaceViewModel viewModel,
      SessionViewModel context,
      MutableState isLoading,
      MutableState stateOne,
      MutableState stateTwo,
      MutableState stateThree,
      MutableState key,
      MutableState extra) {
    this.kind = 0;
    this.viewModel = viewModel;
    this.context = context;
    this.isLoading = isLoading;
    this.stateOne = stateOne;
    this.stateTwo = stateTwo;
    this.stateThree = stateThree;
    this.key = key;
    this.extra = extra;
  }

  public SubmitAction2(B0.k_2 key, AppNavigation extra, InstallController viewModel, String context, MutableState isLoading, MutableState stateOne, MutableState stateTwo, MutableState stateThree) {
    this.kind = 1;
    this.viewModel = viewModel;
    this.isLoading = isLoading;
    this.context = context;
    this.key = key;
    this.extra = extra;
    this.stateOne = stateOne;
    this.stateTwo = stateTwo;
    this.stateThree = stateThree;
  }

  @Override
  public final Object invoke() {
    Unit unit = Unit.INSTANCE;
    androidx.lifecycle.ViewModel target = viewModel;
    Object o = key;
    Object o1 = context;
    Object o2 = extra;
    MutableState loading = isLoading;
    switch (kind) {
      case 0:
        {
          List list = AuthFormUtils.list;
          String value = (String) loading.getValue();
          State first = stateOne;
          String value1 = (String) first.getValue();
          String value2 = (String) stateTwo.getValue();
          String value3 = (String) stateThree.getValue();
          String value4 = (String) ((MutableState) o).getValue();
          String value5 = (String) ((MutableState) o2).getValue();
          String value6 = (String) first.getValue();
          // stateOne serves twice, as the second verifyEnterprise value and as the token key. The
          // slots run as loading, stateOne, stateTwo, stateThree, key, an empty sixth slot, extra,
          // and then the token.
          String s = ((SessionViewModel) o1).getCachedToken(value6, "register");
          ((WorkspaceViewModel) target).verifyEnterprise(value, value1, value2, value3, value4, "", value5, s);
          return unit;
        }
      default:
        {
          int list = MoneyFormat.DEFAULT_FLAGS;
          // Loading is switched on before navigation and install start, and this branch does not
          // switch it back off.
          loading.setValue(Boolean.TRUE);
          AppNavigation navigation = (AppNavigation) o2;
          MutableState first = stateOne;
          MutableState third = stateThree;
          // Here context must be a String, key a B0.k_2 and extra an AppNavigation. install runs
          // only after navigateTo returns.
          MoneyFormat.navigateTo((String) o1, (B0.k_2) o, navigation, first, stateTwo, third, "updates");
          ((InstallController) target).install();
          return unit;
        }
    }
  }
}
