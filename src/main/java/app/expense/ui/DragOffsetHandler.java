/*
 * Applies one gesture update: it scales sizeState by the incoming factor through
 * FilePreviewScreen.setScale, then adds the pan to the stored offset, passing each axis to
 * X2.S3_2.d with limits taken from boundsState and the scale. The third argument is never read.
 */
package app.expense.ui;

import app.expense.FilePreviewScreen;
import app.expense.OffsetUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DragOffsetHandler implements Function3 {
    public final s0.X_2 sizeState;
    public final s0.U_2 offsetState;
    public final s0.U_2 boundsState;

    public DragOffsetHandler(s0.X_2 x_2Var, s0.U_2 s0State, s0.U_2 s0State2) {
        this.sizeState = x_2Var;
        this.offsetState = s0State;
        this.boundsState = s0State2;
    }

    public final Object invoke(Object obj, Object obj2, Object obj3) {
        float floatValue = (Float) obj;
        K0.c_2 pan = (K0.c_2) obj2;
        float scale = this.sizeState.g() * floatValue;
        s0.U_2 mutableState = this.offsetState;
        FilePreviewScreen.setScale(this.sizeState, mutableState, scale);
        s0.I0_2 bounds = this.boundsState;
        // boundsState packs two ints into one long: the high 32 bits give the width and the low 32
        // bits give the height.
        float width = (int) (((y1.j_2) bounds.getValue()).a >> 32);
        // The content may move by half of the extra size gained by zooming.
        float maxX = (this.sizeState.g() - 1) * width / 2;
        float height = (int) (((y1.j_2) bounds.getValue()).a & 0xffffffffL);
        float maxY = (this.sizeState.g() - 1) * height / 2;
        float currentX = K0.c_2.e(((K0.c_2) mutableState.getValue()).a);
        float x = X2.S3_2.d(K0.c_2.e(pan.a) + currentX, -maxX, maxX);
        float currentY = K0.c_2.f(((K0.c_2) mutableState.getValue()).a);
        long packed = OffsetUtils.pack(x, X2.S3_2.d(K0.c_2.f(pan.a) + currentY, -maxY, maxY));
        mutableState.setValue(new K0.c_2(packed));
        return Unit.INSTANCE;
    }
}
