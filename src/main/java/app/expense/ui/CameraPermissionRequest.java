/*
 * Runs as a coroutine body that passes the camera permission string to launcher.a at most once,
 * guarded by two shared boolean state holders. invoke builds a fresh copy through create with the
 * given continuation, runs invokeSuspend on it with Unit and returns Unit. invokeSuspend first
 * rethrows a failed incoming result, then checks cameraGranted and requested.
 */
package app.expense.ui;

import app.expense.ResultUtils;

public final class CameraPermissionRequest extends b4.j_2 implements j4.e_2 {
    public final c.h launcher;

    public final s0.U_2 cameraGranted;

    public final s0.U_2 requested;

    public CameraPermissionRequest(c.h launcher, s0.U_2 cameraGranted, s0.U_2 requested, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.launcher = launcher;
        this.cameraGranted = cameraGranted;
        this.requested = requested;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CameraPermissionRequest(this.launcher, this.cameraGranted, this.requested, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CameraPermissionRequest request = (CameraPermissionRequest) this.create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = V3.n_2.a;
        request.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = a4.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Ask for the camera permission only once while it is not granted.
        if (!(Boolean) this.cameraGranted.getValue() && !(Boolean) this.requested.getValue()) {
            // requested is set before the launch, so any later run of this body finds the flag and
            // makes no second request, even if the permission was refused.
            this.requested.setValue(Boolean.TRUE);
            this.launcher.a("android.permission.CAMERA");
        }
        return V3.n_2.a;
    }
}
