/*
 * Drives a WebBridge from a text state. Kind 0 calls reset and then ResetLoading.setLoading with
 * textState and true. Any other kind submits the current text and then sets textState to an empty
 * string.
 */
package app.expense.ui;

import app.web.WebBridge;
import app.expense.ResetLoading;

public final class SubmitAction3 implements j4.a_2 {
    public final int kind;
    public final WebBridge viewModel;
    public final s0.U_2 textState;

    public SubmitAction3(WebBridge webBridge, s0.U_2 textState, int kind) {
        this.kind = kind;
        this.viewModel = webBridge;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.viewModel.reset();
                ResetLoading.setLoading(this.textState, true);
                return V3.n_2.a;
            default: {
                s0.U_2 state = this.textState;
                // The text is read before submit and cleared only after submit returns, so if
                // submit throws, the text stays in place.
                String str = (String) state.getValue();
                this.viewModel.submit(str);
                state.setValue("");
                return V3.n_2.a;
            }
        }
    }
}
