/*
 * Removes one item from a JSON array by copying the others. It gathers the indices to keep,
 * fetches each one as a JSONObject and writes the new array's text into the output state. The
 * given JSONArray itself is not changed, and both modes run the same code.
 */
package app.expense.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;

public final class RemoveJsonItemTask implements Function0 {
    public final int mode;
    public final JSONArray array;
    public final int index;
    public final s0.U_2 output;

    public RemoveJsonItemTask(JSONArray array, int i, s0.U_2 mutableState, int i1) {
        this.mode = i1;
        this.array = array;
        this.index = i;
        this.output = mutableState;
    }

    public final Object invoke() {
        try {
            switch (mode) {
                case 0:
                    return removeIndex(array, index, output);
                default:
                    return removeIndex(array, index, output);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    private static Unit removeIndex(JSONArray jsonArray, int i, s0.U_2 mutableState) throws JSONException {
        // Every index yielded by X2.S3_2.i(0, length) is kept except index. If it yields 0, 1 and
        // 2 and index is 1, the output holds items 0 and 2; an index it never yields removes
        // nothing.
        o4.b_2 range = X2.S3_2.i(0, jsonArray.length());
        ArrayList arrayList = new ArrayList();
        o4.c_2 iterator = range.iterator();
        while (iterator.L) {
            int intValue = ((Number) iterator.next()).intValue();
            if (intValue != i) {
                arrayList.add(Integer.valueOf(intValue));
            }
        }
        List list = arrayList;
        ArrayList arrayList2 = new ArrayList(W3.o_2.j(list));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // getJSONObject throws JSONException for an item that is not an object, and in that
            // case the output state is left unchanged.
            arrayList2.add(jsonArray.getJSONObject(((Number) it.next()).intValue()));
        }
        mutableState.setValue(new JSONArray(arrayList2).toString());
        return Unit.INSTANCE;
    }

    // Lets the checked JSONException leave invoke() unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
