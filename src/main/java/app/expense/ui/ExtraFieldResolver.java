/*
 * Works out the starting text for one expense field and hands it to s0.d_2.K with s0.O_2.O. A key
 * present in json wins, then the expense's own value, then a fixed fallback.
 */
package app.expense.ui;

import app.claim.ExpenseEntity;
import org.json.JSONObject;

public final class ExtraFieldResolver implements j4.a_2 {
    // 0: category, 1: note, otherwise the extra fields JSON
    public final int fieldIndex;
    public final JSONObject json;
    public final ExpenseEntity expense;

    public ExtraFieldResolver(JSONObject jSONObject, ExpenseEntity expense, int i) {
        this.fieldIndex = i;
        this.json = jSONObject;
        this.expense = expense;
    }

    @Override
    public final Object invoke() {
        switch (this.fieldIndex) {
            case 0:
                // A null expense and a null category both fall back to "", so optString never gets
                // a null default.
                return s0.d_2.K(this.json.optString("category", this.expense != null && this.expense.category != null ? this.expense.category : ""), s0.O_2.O);
            case 1:
                return s0.d_2.K(this.json.optString("note", this.expense != null && this.expense.note != null ? this.expense.note : ""), s0.O_2.O);
            default:
                ExpenseEntity expense = this.expense;
                // The fallback here is "{}" instead of "", so even without an expense the value is
                // a valid empty JSON object.
                String str = "{}";
                if (expense != null && expense.fieldsJson != null) {
                    str = expense.fieldsJson;
                }
                return s0.d_2.K(this.json.optString("fieldsJson", str), s0.O_2.O);
        }
    }
}
