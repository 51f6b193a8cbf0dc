package app.expense.ui;

public final class FilePickerAction implements j4.a_2 {

    public final int kind;

    public final c.h launcher;

    public final s0.U_2 showPicker;

    public FilePickerAction(c.h launcher, s0.U_2 showPicker, int i4) {
        this.kind = i4;
        this.launcher = launcher;
        this.showPicker = showPicker;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // showPicker is set to false before the launch, so it stays false even if the
                // launch throws.
                this.showPicker.setValue(Boolean.FALSE);
                this.launcher.a(new String[] { "image/*" });
                return V3.n_2.a;
            default:
                this.showPicker.setValue(Boolean.FALSE);
                this.launcher.a(new String[] { "application/pdf" });
                return V3.n_2.a;
        }
    }
}
