/*
 * Reacts to lifecycle events in one of three ways chosen by kind, casting target and state to the
 * types that kind needs. Kind 0 resumes a pending install on ON_RESUME, and kind 1 stores on
 * ON_RESUME whether the camera permission is granted. Any other kind, on ON_CREATE, gives target a
 * dispatcher obtained from state.
 */
package app.expense.ui;

import android.content.Context;
import android.window.OnBackInvokedDispatcher;

import androidx.core.content.PermissionChecker;
import app.update.InstallController;
import app.update.InstallStatus;
import app.update.InstallTask;

public final class PermissionLifecycleObserver implements androidx.lifecycle.s_2 {
    public final int kind;
    public final Object target;
    public final Object state;

    public PermissionLifecycleObserver(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.state = obj2;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        // The event is mapped by constant name, so androidx.lifecycle.o_2 must have a constant
        // with the same name; otherwise valueOf throws IllegalArgumentException.
        d(new androidx.lifecycle.u_2(source), androidx.lifecycle.o_2.valueOf(event.name()));
    }

    @Override
    public final void d(androidx.lifecycle.u_2 owner, androidx.lifecycle.o_2 event) {
        switch (kind) {
            case 0:
                if (event == androidx.lifecycle.o_2.ON_RESUME && ((InstallTask) ((s0.U_2) state).getValue()).status == InstallStatus.AWAITING_PERMISSION) {
                    ((InstallController) target).continueInstall();
                    return;
                }
                break;
            case 1:
                if (event == androidx.lifecycle.o_2.ON_RESUME) {
                    ((s0.U_2) state).setValue(Boolean.valueOf(PermissionChecker.checkSelfPermission((Context) target, "android.permission.CAMERA") == 0));
                    break;
                }
                break;
            default:
                if (event == androidx.lifecycle.o_2.ON_CREATE) {
                    OnBackInvokedDispatcher dispatcher = L1.b_2.a((b.j_2) state);
                    b.y_2 backDispatcher = (b.y_2) target;
                    backDispatcher.e = dispatcher;
                    backDispatcher.d(backDispatcher.g);
                    break;
                }
                break;
        }

    }
}
