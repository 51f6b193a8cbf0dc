/*
 * Works out the starting amount text and hands it to s0.d_2.K together with s0.O_2.O. An "amount"
 * key present in json wins. Otherwise the expense amount is used, then a positive defaultAmount,
 * and if neither applies the text is empty.
 */
package app.expense.ui;

import app.claim.ExpenseEntity;
import java.math.BigDecimal;
import org.json.JSONObject;

public final class AmountTextResolver implements j4.a_2 {
    public final JSONObject json;
    public final ExpenseEntity expense;
    public final long defaultAmount;

    public AmountTextResolver(JSONObject jSONObject, ExpenseEntity expense, long j) {
        this.json = jSONObject;
        this.expense = expense;
        this.defaultAmount = j;
    }

    @Override
    public final Object invoke() {
        String str2 = null;
        if (this.expense != null) {
            // amountCents is read with a scale of two decimal places, so 1234 gives "12.34" and 5
            // gives "0.05". toPlainString keeps large values out of exponent notation.
            str2 = BigDecimal.valueOf(this.expense.amountCents, 2).toPlainString();
        }
        // Without an expense, fall back to the given amount when it is positive.
        if (str2 == null) {
            long j = this.defaultAmount;
            Long valueOf = Long.valueOf(j);
            // A defaultAmount of 0 or below counts as absent, so it gives "" rather than "0.00".
            if (j <= 0) {
                valueOf = null;
            }
            if (valueOf != null) {
                str2 = BigDecimal.valueOf(valueOf.longValue(), 2).toPlainString();
            } else {
                str2 = null;
            }
            if (str2 == null) {
                str2 = "";
            }
        }
        return s0.d_2.K(this.json.optString("amount", str2), s0.O_2.O);
    }
}
