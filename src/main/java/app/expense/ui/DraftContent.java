/*
 * Supplies the content of four draft-related buttons, picked by kind, each wiring a
 * WorkspaceViewModel action into a p0.x0_2 call. Kind 0 emits a refreshCloud button only while
 * getCloudActive() is true. Kind 1 uses an ExpenseActionRunner, and kind 2 wires
 * dismissDraftConflict. Any other kind always emits a refreshCloud button, flagged on only when
 * cloud is active and not busy. Each kind keeps its callback in the composer's slot and rebuilds
 * it only when composer.h reports the view model changed or the slot holds s0.l_2.a. When the low
 * two bits of the int are 2 and composer.y() is true, only composer.M() runs.
 */
package app.expense.ui;

import app.assistant.AppUiState;
import app.assistant.WorkspaceViewModel;

public final class DraftContent implements j4.e_2 {
    public final int kind;
    public final WorkspaceViewModel viewModel;
    public final AppUiState state;

    /**
     * Lets the caller choose kind; the two-argument constructor below fixes kind 0.
     */
    public DraftContent(int kind, AppUiState appUiState, WorkspaceViewModel workspaceViewModel) {
        this.kind = kind;
        this.viewModel = workspaceViewModel;
        this.state = appUiState;
    }

    public DraftContent(AppUiState appUiState, WorkspaceViewModel workspaceViewModel) {
        this.kind = 0;
        this.state = appUiState;
        this.viewModel = workspaceViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    AppUiState appUiState = this.state;
                    // When getCloudActive() is false, kind 0 emits nothing at all, while the
                    // default kind still emits its button with the flag off.
                    if (appUiState.getCloudActive()) {
                        composer.R(-1058562841);
                        WorkspaceViewModel workspaceViewModel = this.viewModel;
                        boolean changed = composer.h(workspaceViewModel);
                        Object rememberedValue = composer.H();
                        if (changed || rememberedValue == s0.l_2.a) {
                            // The J0.e_2 built from the view model, WorkspaceViewModel.class and
                            // the "refreshCloud" name and signature is stored in the slot, then
                            // read back and cast to KFunction and j4.a_2.
                            rememberedValue = new J0.e_2(0, workspaceViewModel, WorkspaceViewModel.class, "refreshCloud", "refreshCloud()V", 0, 7);
                            composer.b0(rememberedValue);
                        }
                        kotlin.reflect.KFunction function = (kotlin.reflect.KFunction) rememberedValue;
                        composer.p(false);
                        p0.x0_2.e((j4.a_2) function, null, !appUiState.getBusy(), null, null, TextStyleTokens.headlineSmall, composer, 196608, 26);
                    }
                }
                return V3.n_2.a;
            }
            case 1: {
                s0.o_2 composer2 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.y()) {
                    composer2.M();
                } else {
                    composer2.R(-640190556);
                    WorkspaceViewModel workspaceViewModel2 = this.viewModel;
                    boolean changed2 = composer2.h(workspaceViewModel2);
                    Object rememberedValue2 = composer2.H();
                    if (changed2 || rememberedValue2 == s0.l_2.a) {
                        // Kind 1 stores an ExpenseActionRunner built with the view model and 2,
                        // instead of a J0.e_2, and reads it back as a Function0.
                        rememberedValue2 = new ExpenseActionRunner(workspaceViewModel2, 2);
                        composer2.b0(rememberedValue2);
                    }
                    kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) rememberedValue2;
                    composer2.p(false);
                    p0.x0_2.h(callback, null, !this.state.getBusy(), null, null, null, null, null, null, ThemeTokens.navLabelSelected, composer2, 805306368, 506);
                }
                return V3.n_2.a;
            }
            case 2: {
                s0.o_2 composer3 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.y()) {
                    composer3.M();
                } else {
                    composer3.R(1378390183);
                    WorkspaceViewModel workspaceViewModel3 = this.viewModel;
                    boolean changed3 = composer3.h(workspaceViewModel3);
                    Object rememberedValue3 = composer3.H();
                    if (changed3 || rememberedValue3 == s0.l_2.a) {
                        J0.e_2 reference = new J0.e_2(0, workspaceViewModel3, WorkspaceViewModel.class, "dismissDraftConflict", "dismissDraftConflict()V", 0, 16);
                        composer3.b0(reference);
                        rememberedValue3 = reference;
                    }
                    // The stored value is cast to KFunction and then to j4.a_2, so anything else
                    // left in the slot would throw ClassCastException.
                    kotlin.reflect.KFunction function3 = (kotlin.reflect.KFunction) rememberedValue3;
                    composer3.p(false);
                    p0.x0_2.h((j4.a_2) function3, null, !this.state.getBusy(), null, null, null, null, null, null, DraftIcons.DISMISS, composer3, 805306368, 506);
                }
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer4 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.y()) {
                    composer4.M();
                } else {
                    composer4.R(2126830031);
                    WorkspaceViewModel workspaceViewModel4 = this.viewModel;
                    boolean changed4 = composer4.h(workspaceViewModel4);
                    Object rememberedValue4 = composer4.H();
                    if (changed4 || rememberedValue4 == s0.l_2.a) {
                        rememberedValue4 = new J0.e_2(0, workspaceViewModel4, WorkspaceViewModel.class, "refreshCloud", "refreshCloud()V", 0, 17);
                        composer4.b0(rememberedValue4);
                    }
                    kotlin.reflect.KFunction function4 = (kotlin.reflect.KFunction) rememberedValue4;
                    composer4.p(false);
                    j4.a_2 callback4 = (j4.a_2) function4;
                    AppUiState appUiState4 = this.state;
                    // Both conditions must hold: cloud active and not busy gives true, and either
                    // one failing gives false. For example, active but busy passes false.
                    p0.x0_2.e(callback4, null, appUiState4.getCloudActive() && !appUiState4.getBusy(), null, null, ColorTokens.background, composer4, 196608, 26);
                }
                return V3.n_2.a;
            }
        }
    }
}
