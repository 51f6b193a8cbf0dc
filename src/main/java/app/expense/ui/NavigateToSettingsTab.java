/*
 * A click action that sends one route string, chosen by kind, to the captured navigator. Several
 * kinds share a route. Kind 20 and any unlisted value send an empty string, so an out-of-range
 * kind still produces a navigator call.
 */
package app.expense.ui;

public final class NavigateToSettingsTab implements j4.a_2 {
    public final int kind;
    public final j4.c_2 navigator;

    public NavigateToSettingsTab(int kind, j4.c_2 navigator) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2 and 6 all go to "ai_settings", and kinds 1 and 14 both go to "invoice_pool".
        // Changing the route in one of these cases leaves its twins pointing at the old route.
        switch (this.kind) {
            case 0:
                this.navigator.invoke("ai_settings");
                return V3.n_2.a;
            case 1:
                this.navigator.invoke("invoice_pool");
                return V3.n_2.a;
            case 2:
                this.navigator.invoke("ai_settings");
                return V3.n_2.a;
            // Each of kinds 3 to 19 sends its own string, except 6 and 14, which repeat earlier
            // routes.
            case 3:
                this.navigator.invoke("appearance");
                return V3.n_2.a;
            case 4:
                this.navigator.invoke("updates");
                return V3.n_2.a;
            case 5:
                this.navigator.invoke("cloud_settings");
                return V3.n_2.a;
            case 6:
                this.navigator.invoke("ai_settings");
                return V3.n_2.a;
            case 7:
                this.navigator.invoke("rules");
                return V3.n_2.a;
            case 8:
                this.navigator.invoke("form_center");
                return V3.n_2.a;
            case 9:
                this.navigator.invoke("flow_center");
                return V3.n_2.a;
            case 10:
                this.navigator.invoke("settings");
                return V3.n_2.a;
            case 11:
                this.navigator.invoke("new_claim");
                return V3.n_2.a;
            case 12:
                this.navigator.invoke("new_expense");
                return V3.n_2.a;
            case 13:
                this.navigator.invoke("new_application");
                return V3.n_2.a;
            case 14:
                this.navigator.invoke("invoice_pool");
                return V3.n_2.a;
            case 15:
                this.navigator.invoke("scan_invoice");
                return V3.n_2.a;
            case 16:
                this.navigator.invoke("applications");
                return V3.n_2.a;
            case 17:
                this.navigator.invoke("expenses");
                return V3.n_2.a;
            case 18:
                this.navigator.invoke("finance");
                return V3.n_2.a;
            case 19:
                this.navigator.invoke("analysis");
                return V3.n_2.a;
            // Kind 20 behaves exactly like the default branch and sends an empty route.
            case 20:
                this.navigator.invoke("");
                return V3.n_2.a;
            // Negative kinds and anything above 20 land here; e.g. kind 21 calls
            // navigator.invoke("").
            default:
                this.navigator.invoke("");
                return V3.n_2.a;
        }
    }
}
