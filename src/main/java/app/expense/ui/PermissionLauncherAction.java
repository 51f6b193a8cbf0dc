/*
 * Starts one of two launches on the stored launcher: kind 0 passes an array of MIME types for
 * images and PDFs, and any other kind passes the camera permission string.
 */
package app.expense.ui;

public final class PermissionLauncherAction implements j4.a_2 {
    public final int kind;
    public final c.h launcher;

    public PermissionLauncherAction(c.h launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Both patterns go in one array, so a single launch call covers images and PDF
                // files.
                String[] mimeTypes = {"image/*", "application/pdf"};
                this.launcher.a(mimeTypes);
                return V3.n_2.a;
            }
            default:
                this.launcher.a("android.permission.CAMERA");
                return V3.n_2.a;
        }
    }
}
