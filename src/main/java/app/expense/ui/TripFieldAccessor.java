/*
 * Supplies the starting text of one trip field, picked by kind, from an optional trip JSON object.
 * Kind 0 gives the amount; kinds 1 to 4 give the note, departure, arrival and start time; any
 * other kind gives the end time. Each result passes through s0.d_2.K with s0.O_2.O, and a null
 * trip yields an empty string.
 */
package app.expense.ui;

import java.math.BigDecimal;
import org.json.JSONObject;

public final class TripFieldAccessor implements j4.a_2 {

    public final int kind;

    public final JSONObject $trip;

    public TripFieldAccessor(JSONObject jSONObject, int i4) {
        this.kind = i4;
        this.$trip = jSONObject;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    // Amount is stored in minor units (cents).
                    value = BigDecimal.valueOf(trip.optLong("amountCents"), 2).toPlainString();
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
            case 1: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    // optString returns "" for a missing key, so the null fallback below applies
                    // only when trip itself is null.
                    value = trip.optString("note");
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
            case 2: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    value = trip.optString("departure");
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
            case 3: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    value = trip.optString("arrival");
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
            case 4: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    value = trip.optString("startTime");
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
            // Kind 5 and any other unlisted value read the end time.
            default: {
                JSONObject trip = this.$trip;
                String value;
                if (trip != null) {
                    value = trip.optString("endTime");
                } else {
                    value = null;
                }
                return s0.d_2.K(value == null ? "" : value, s0.O_2.O);
            }
        }
    }
}
