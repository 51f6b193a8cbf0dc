/*
 * Compose content lambdas that pass captured view models, entities and mutable states to
 * composables, with $r8$classId choosing one of six bodies. Every body first checks whether it may
 * skip the pass. Otherwise it keeps its click handler in a composer slot and rebuilds it only when
 * a check on a captured input is true or the slot holds the empty marker. Body 0 chooses between
 * an update-required dialog and the settings screen. Bodies 1 to 4 and the default body draw a
 * single button whose handler and flags come from the captures.
 */
package app.assistant;

import app.claim.AppVersionInfo;
import app.claim.ClaimEntity;
import app.claim.ClaimItemEntity;
import app.claim.ValidationRulesEntity;
import app.expense.UpdateDialogs;
import app.expense.ui.ButtonContents;
import app.expense.ui.ClaimSaveAction;
import app.expense.ui.CloudAccountUiState;
import app.expense.ui.CloudMemberUi;
import app.expense.ui.DetailRows;
import app.expense.ui.EditorActionRunner;
import app.expense.ui.JsonFieldContent;
import app.expense.ui.SessionViewModel;
import app.expense.ui.TextStyleTokens;
import app.expense.ui.ColorMode;
import app.expense.ui.ThemeMode;
import app.expense.ui.ToneKind;
import app.expense.ui.ToggleButtonContent;

import android.content.SharedPreferences;

import com.smd.aiexpense.MainActivity;

import org.json.JSONObject;

public final class SettingsContent implements j4.e_2 {
    /**
     * Selects the body that invoke runs. The three constructors set it to 2, to the given id, or
     * to 3.
     */
    public final int $r8$classId;
    /**
     * f$0, f$1 and f$5 hold untyped captures whose types depend on the id. invoke casts them per
     * branch, so building an instance with the wrong id for its captures fails with
     * ClassCastException at draw time.
     */
    public final Object f$0;
    public final Object f$1;
    /**
     * f$2 to f$4 hold the three mutable states that each body reads, and their meaning also
     * changes with the id.
     */
    public final s0.U_2 f$2;
    public final s0.U_2 f$3;
    public final s0.U_2 f$4;
    public final Object f$5;

    /**
     * Builds body 2 from a session view model, the member being edited and four states; the fourth
     * state is stored in f$5.
     */
    public SettingsContent(SessionViewModel sessionViewModel, CloudMemberUi cloudMemberUi, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4) {
        this.$r8$classId = 2;
        this.f$0 = sessionViewModel;
        this.f$1 = cloudMemberUi;
        this.f$2 = mutableState;
        this.f$3 = mutableState2;
        this.f$4 = mutableState3;
        this.f$5 = mutableState4;
    }

    /**
     * General constructor for any id. The third capture lands in f$5, while the three states fill
     * f$2, f$3 and f$4 in order.
     */
    public SettingsContent(Object captured, Object captured2, Object captured3, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, int classId) {
        this.$r8$classId = classId;
        this.f$0 = captured;
        this.f$1 = captured2;
        this.f$5 = captured3;
        this.f$2 = mutableState;
        this.f$3 = mutableState2;
        this.f$4 = mutableState3;
    }

    /**
     * Builds body 3 with a different field order: onSave goes in f$0, the fourth state in f$1 and
     * the JSONObject in f$5.
     */
    public SettingsContent(s0.U_2 mutableState, j4.c_2 onSave, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, JSONObject jsonObject) {
        this.$r8$classId = 3;
        this.f$2 = mutableState;
        this.f$0 = onSave;
        this.f$3 = mutableState2;
        this.f$4 = mutableState3;
        this.f$1 = mutableState4;
        this.f$5 = jsonObject;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The locals alias the fields once. mutableState3 is f$2, mutableState2 is f$3 and
        // mutableState is f$4, so the numbering runs opposite to the constructor parameters.
        s0.U_2 mutableState = this.f$4;
        s0.U_2 mutableState2 = this.f$3;
        s0.U_2 mutableState3 = this.f$2;
        kotlin.Unit unit = V3.n_2.a;
        // Each remembered slot value is compared with this object to detect a slot that has never
        // been filled.
        Object empty = s0.l_2.a;
        Object captured3 = this.f$5;
        Object captured2 = this.f$1;
        Object captured = this.f$0;
        switch (this.$r8$classId) {
            case 0: {
                s0.o_2 composer = (s0.o_2) composerArg;
                // Every body uses the same skip test. For example, changedArg 6 gives 6 & 3 = 2,
                // so if composer.y() is true only composer.M() runs and nothing is drawn or
                // remembered. changedArg 7 gives 3, so the body always draws.
                if ((3 & ((Number) changedArg).intValue()) == 2 && composer.y()) {
                    composer.M();
                } else {
                    AppVersionInfo versionInfo = (AppVersionInfo) captured;
                    int requiredVersion = versionInfo.requiredVersion;
                    int installedVersion = versionInfo.installedVersion;
                    MainActivity mainActivity = (MainActivity) captured2;
                    // The installed build is older than the required one: show the update dialog
                    if (requiredVersion > installedVersion) {
                        composer.R(-839309253);
                        composer.R(-996899898);
                        // A new handler is built and stored with b0 when composer.h(mainActivity)
                        // is true or the slot read by H holds the empty marker. Otherwise the
                        // stored handler is reused.
                        boolean changed = composer.h(mainActivity);
                        Object rememberedValue = composer.H();
                        if (changed || rememberedValue == empty) {
                            // ActivityAction id 0 opens the fixed website; the id 1 action built
                            // below finishes the activity.
                            rememberedValue = new ActivityAction(mainActivity, 0);
                            composer.b0(rememberedValue);
                        }
                        j4.a_2 openWebsite = (j4.a_2) rememberedValue;
                        Object rememberedValue2 = e1.M_2.c(composer, false, -996897753);
                        if (rememberedValue2 == empty) {
                            // This handler is built from mutableState3 alone, so it is created
                            // only when the slot is empty and no input is checked.
                            rememberedValue2 = new StateToggleAction(mutableState3, 0);
                            composer.b0(rememberedValue2);
                        }
                        j4.a_2 clearDataAction = (j4.a_2) rememberedValue2;
                        composer.p(false);
                        composer.R(-996895908);
                        boolean changed2 = composer.h(mainActivity);
                        Object rememberedValue3 = composer.H();
                        if (changed2 || rememberedValue3 == empty) {
                            rememberedValue3 = new ActivityAction(mainActivity, 1);
                            composer.b0(rememberedValue3);
                        }
                        j4.a_2 finishActivity = (j4.a_2) rememberedValue3;
                        composer.p(false);
                        // The update dialog is drawn on every pass of this branch. The
                        // confirmation dialog below is drawn on top of it only while mutableState3
                        // is true.
                        UpdateDialogs.updateRequiredDialog(versionInfo.requiredVersion, openWebsite, clearDataAction, finishActivity, composer, 3126);
                        // mutableState3 is the Boolean f$2. When it is true, a danger-toned
                        // confirmation dialog with fixed title and body text is shown, and its two
                        // button contents come from StateButtonContent and ActivityButtonContent.
                        if ((Boolean) mutableState3.getValue()) {
                            androidx.compose.ui.graphics.vector.ImageVector icon = X2.K_2.a();
                            ToneKind tone = ToneKind.DANGER;
                            composer.R(-996882872);
                            Object rememberedValue4 = composer.H();
                            if (rememberedValue4 == empty) {
                                // The dismiss handler is a StateToggleAction with id 1 on the same
                                // state, also built only when its slot is empty.
                                rememberedValue4 = new StateToggleAction(mutableState3, 1);
                                composer.b0(rememberedValue4);
                            }
                            j4.a_2 dismissAction = (j4.a_2) rememberedValue4;
                            composer.p(false);
                            UpdateDialogs.confirmDialog("\u6e05\u9664\u672c\u673a\u6570\u636e\uff1f", dismissAction, icon, tone,
                                    "\u672c\u673a\u4f53\u9a8c\u7a7a\u95f4\u7684\u5355\u636e\u3001\u53d1\u7968\u4e0e\u9644\u4ef6\u7d22\u5f15\u4f1a\u88ab\u6c38\u4e45\u5220\u9664\uff0c\u65e0\u6cd5\u6062\u590d\uff1b\u4f01\u4e1a\u4e91\u7aef\u6570\u636e\u4e0d\u53d7\u5f71\u54cd\uff0c\u91cd\u65b0\u767b\u5f55\u5373\u53ef\u3002",
                                    null, A0.i_2.b(-811133653, new StateButtonContent(mutableState3, 0), composer),
                                    A0.i_2.b(-688229716, new ActivityButtonContent(0, mainActivity, mutableState3), composer), composer, 14183478, 32);
                        }
                        composer.p(false);
                    } else {
                        // Reached when the installed version is at or above the required one. For
                        // example, required 5 and installed 5 give 5 > 5 false, so the settings
                        // screen is drawn instead of the dialog.
                        composer.R(-838000340);
                        // The WorkspaceViewModel comes from the activity's viewModelLazy, while
                        // mutableState2 supplies the ThemeMode and mutableState the ColorMode on
                        // this pass.
                        WorkspaceViewModel workspaceViewModel = (WorkspaceViewModel) mainActivity.viewModelLazy.getValue();
                        ThemeMode viewMode = (ThemeMode) mutableState2.getValue();
                        ColorMode themeMode = (ColorMode) mutableState.getValue();
                        composer.R(-996857062);
                        SharedPreferences sharedPreferences = (SharedPreferences) captured3;
                        boolean changed = composer.h(sharedPreferences);
                        Object rememberedValue = composer.H();
                        if (changed || rememberedValue == empty) {
                            // ModePersister id 0 pairs the preferences with mutableState2, and id
                            // 1 below pairs them with mutableState. Each is rebuilt only when
                            // composer.h(sharedPreferences) is true or its slot is empty.
                            rememberedValue = new ModePersister(sharedPreferences, mutableState2, 0);
                            composer.b0(rememberedValue);
                        }
                        j4.c_2 onViewModeChange = (j4.c_2) rememberedValue;
                        composer.p(false);
                        composer.R(-996850150);
                        boolean changed2 = composer.h(sharedPreferences);
                        Object rememberedValue2 = composer.H();
                        if (changed2 || rememberedValue2 == empty) {
                            rememberedValue2 = new ModePersister(sharedPreferences, mutableState, 1);
                            composer.b0(rememberedValue2);
                        }
                        j4.c_2 onThemeModeChange = (j4.c_2) rememberedValue2;
                        composer.p(false);
                        DetailRows.screen(workspaceViewModel, viewMode, themeMode, onViewModeChange, onThemeModeChange, composer, 0);
                        composer.p(false);
                    }
                }
                return unit;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((3 & ((Number) changedArg).intValue()) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // Here captured is the AppUiState, captured2 the stored ValidationRulesEntity
                    // and captured3 the WorkspaceViewModel. For example, busy false, stored flags
                    // true and false, and switches true and false give enabled false; flipping
                    // either switch makes it true.
                    boolean loading = ((AppUiState) captured).getBusy();
                    ValidationRulesEntity rules = (ValidationRulesEntity) captured2;
                    // Enabled only when not loading and a switch differs from the stored rules
                    boolean enabled = !loading && (((Boolean) mutableState3.getValue()).booleanValue() != rules.duplicateInvoiceEnabled
                            || ((Boolean) mutableState2.getValue()).booleanValue() != rules.merchantRequired);
                    composer.R(-1261166651);
                    WorkspaceViewModel workspaceViewModel = (WorkspaceViewModel) captured3;
                    // The handler is rebuilt when the checks on the view model, the rules or
                    // either switch state are true, or when the slot is empty.
                    boolean changed = composer.h(workspaceViewModel) | composer.f(rules);
                    boolean changed2 = composer.f(mutableState3) | changed;
                    boolean changed3 = composer.f(mutableState2) | changed2;
                    Object rememberedValue = composer.H();
                    if (changed3 || rememberedValue == empty) {
                        // EditorActionRunner id 1 receives the view model, the rules and all three
                        // states.
                        rememberedValue = new EditorActionRunner(workspaceViewModel, rules, mutableState, mutableState3, mutableState2, 1);
                        composer.b0(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                    composer.p(false);
                    // The button's enabled flag is the computed value and its content is the fixed
                    // saveRulesContent.
                    p0.x0_2.b(onClick, null, enabled, null, null, null, null, null, null, TextStyleTokens.saveRulesContent, composer, 805306368, 506);
                }
                return unit;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    // mutableState3 holds a CloudAccountUiState in this body, and the button is
                    // disabled while its busy flag is set.
                    boolean enabled = !((CloudAccountUiState) mutableState3.getValue()).busy;
                    p0.m_2 colors;
                    // The Boolean in mutableState2 picks the colour set. When true, p0.n_2.b
                    // builds it from the current scheme; when false, p0.n_2.a is given the
                    // scheme's w and x colours.
                    if ((Boolean) mutableState2.getValue()) {
                        composer.R(941468645);
                        Z.c0_2 defaults = p0.n_2.a;
                        colors = p0.n_2.b((p0.L_2) composer.k(p0.N_2.a));
                    } else {
                        composer.R(941469934);
                        Z.c0_2 defaults = p0.n_2.a;
                        androidx.compose.runtime.CompositionLocal localColorScheme = p0.N_2.a;
                        colors = p0.n_2.a(((p0.L_2) composer.k(localColorScheme)).w, ((p0.L_2) composer.k(localColorScheme)).x, composer);
                    }
                    composer.p(false);
                    composer.R(941476790);
                    // The handler depends on the session view model and the member, and the fourth
                    // state held in captured3 is passed into it as well.
                    SessionViewModel sessionViewModel = (SessionViewModel) captured;
                    boolean changed = composer.h(sessionViewModel);
                    CloudMemberUi cloudMemberUi = (CloudMemberUi) captured2;
                    boolean changed2 = changed | composer.f(cloudMemberUi);
                    Object rememberedValue = composer.H();
                    if (changed2 || rememberedValue == empty) {
                        rememberedValue = new EditorActionRunner(sessionViewModel, cloudMemberUi, mutableState, mutableState2, (s0.U_2) captured3, 2);
                        composer.b0(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                    composer.p(false);
                    // The button content is ToggleButtonContent id 3 on mutableState2, so the
                    // content and the colours follow the same Boolean.
                    p0.x0_2.b(onClick, null, enabled, null, colors, null, null, null, null,
                            A0.i_2.b(1337450628, new ToggleButtonContent(mutableState2, 3), composer), composer, 805306368, 490);
                }
                return unit;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((3 & ((Number) changedArg).intValue()) == 2 && composer.y()) {
                    composer.M();
                } else {
                    composer.R(111633445);
                    // In this body, captured is onSave, captured2 the fourth state and captured3
                    // the JSONObject.
                    j4.c_2 onSave = (j4.c_2) captured;
                    boolean changed = composer.f(mutableState3) | composer.f(onSave);
                    boolean changed2 = composer.f(mutableState2) | changed;
                    boolean changed3 = composer.f(mutableState) | changed2;
                    Object rememberedValue = composer.H();
                    if (changed3 || rememberedValue == empty) {
                        // EditorActionRunner id 3 is rebuilt when the checks on any of the three
                        // states or on onSave are true, or when the slot is empty.
                        rememberedValue = new EditorActionRunner(onSave, mutableState3, mutableState2, mutableState, (s0.U_2) captured2, 3);
                        composer.b0(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                    composer.p(false);
                    JSONObject jsonObject = (JSONObject) captured3;
                    // Where bodies 1 and 2 pass their computed enabled value, this call passes the
                    // constant false, as the default body does. The content comes from
                    // JsonFieldContent id 0 on the JSONObject.
                    p0.x0_2.b(onClick, null, false, null, null, null, null, null, null,
                            A0.i_2.b(1056913949, new JsonFieldContent(jsonObject, 0), composer), composer, 805306368, 510);
                }
                return unit;
            }
            case 4: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    composer.R(-431582488);
                    // captured is the WorkspaceViewModel, captured2 the ClaimEntity and captured3
                    // the AppUiState.
                    WorkspaceViewModel workspaceViewModel = (WorkspaceViewModel) captured;
                    boolean changed = composer.h(workspaceViewModel);
                    ClaimEntity claimEntity = (ClaimEntity) captured2;
                    boolean changed2 = changed | composer.f(claimEntity);
                    Object rememberedValue = composer.H();
                    if (changed2 || rememberedValue == empty) {
                        rememberedValue = new EditorActionRunner(workspaceViewModel, claimEntity, mutableState3, mutableState2, mutableState, 4);
                        composer.b0(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) rememberedValue;
                    composer.p(false);
                    // This flag is true only when AppUiState is not busy and r4.j_2.w returns
                    // false for the String in mutableState2.
                    p0.x0_2.b(onClick, null, !((AppUiState) captured3).getBusy() && !r4.j_2.w((String) mutableState2.getValue()), null, null, null, null,
                            null, null, ButtonContents.confirmContent, composer, 805306368, 506);
                }
                return unit;
            }
            default: {
                s0.o_2 composer = (s0.o_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.y()) {
                    composer.M();
                } else {
                    composer.R(1663920001);
                    // The handler is rebuilt when the checks on the claim, the view model, the
                    // claim item, or mutableState3 and mutableState2 are true, or when the slot is
                    // empty.
                    boolean changed = composer.f((ClaimEntity) captured) | composer.h((WorkspaceViewModel) captured2);
                    ClaimItemEntity claimItem = (ClaimItemEntity) captured3;
                    boolean changed2 = changed | composer.f(claimItem);
                    boolean changed3 = composer.f(mutableState3) | changed2;
                    boolean changed4 = composer.f(mutableState2) | changed3;
                    Object rememberedValue = composer.H();
                    if (changed4 || rememberedValue == empty) {
                        ClaimEntity claimEntity = (ClaimEntity) captured;
                        WorkspaceViewModel workspaceViewModel = (WorkspaceViewModel) captured2;
                        // ClaimSaveAction id 0 carries all six captured values, including
                        // mutableState, which the rebuild check above leaves out.
                        rememberedValue = new ClaimSaveAction(claimEntity, workspaceViewModel, claimItem, mutableState3, mutableState2, mutableState, 0);
                        composer.b0(rememberedValue);
                    }
                    j4.a_2 onClick = (j4.a_2) rememberedValue;
                    composer.p(false);
                    // This save button also passes the constant false in the flag position and
                    // shows the fixed saveContent.
                    p0.x0_2.b(onClick, null, false, null, null, null, null, null, null, ButtonContents.saveContent, composer, 805306368, 510);
                }
                return unit;
            }
        }
    }
}
