/*
 * Writes one fixed value into the given state when invoked, chosen by kind. It writes null for
 * kinds 0, 1, 2, 5 and 10; false for 3, 4, 8, 9, 11 to 14 and 17; true for 6, 7 and any kind
 * outside 0 to 28; an empty string for 15 and 16; and a status name for 18 to 28. The value's type
 * (null, Boolean or String) depends on kind, so whoever reads the state must expect the type its
 * kind writes.
 */
package app.expense.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final s0.U_2 state;

    /**
     * The int argument comes second and becomes kind; the value written depends on nothing else.
     */
    public ResetStateAction(s0.U_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    /**
     * Always returns Unit and changes nothing but the state.
     */
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        s0.U_2 mutableState = state;
        switch (kind) {
            case 0:
                mutableState.setValue(null);
                break;
            case 1:
                mutableState.setValue(null);
                break;
            case 2:
                mutableState.setValue(null);
                break;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 5: {
                // Reading the field makes sure Normalizer is initialised.
                List items = Normalizer.roles;
                mutableState.setValue(null);
                break;
            }
            // Like case 5, it reads Normalizer.roles first, but it writes true.
            case 6: {
                List items = Normalizer.roles;
                mutableState.setValue(Boolean.TRUE);
                break;
            }
            case 7: {
                List items = Normalizer.roles;
                mutableState.setValue(Boolean.TRUE);
                break;
            }
            case 8:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 10:
                mutableState.setValue(null);
                break;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 15:
                mutableState.setValue("");
                break;
            case 16:
                mutableState.setValue("");
                break;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                break;
            // Kinds 18 to 23 write SUBMITTED, CANCELLED, APPROVED, DRAFT, RETURNED and REJECTED.
            // Kinds 24 to 28 repeat the first four and end with PAID, so two kinds can set the
            // same status.
            case 18:
                mutableState.setValue("SUBMITTED");
                break;
            case 19:
                mutableState.setValue("CANCELLED");
                break;
            case 20:
                mutableState.setValue("APPROVED");
                break;
            case 21:
                mutableState.setValue("DRAFT");
                break;
            case 22:
                mutableState.setValue("RETURNED");
                break;
            case 23:
                mutableState.setValue("REJECTED");
                break;
            case 24:
                mutableState.setValue("SUBMITTED");
                break;
            case 25:
                mutableState.setValue("CANCELLED");
                break;
            case 26:
                mutableState.setValue("APPROVED");
                break;
            case 27:
                mutableState.setValue("DRAFT");
                break;
            case 28:
                mutableState.setValue("PAID");
                break;
            // Negative kinds and kinds above 28 all end here and write true.
            default:
                mutableState.setValue(Boolean.TRUE);
                break;
        }
        return unit;
    }
}
