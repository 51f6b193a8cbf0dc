package app.expense.ui;

import app.assistant.AppUiState;

/**
 * Kind 0 builds from aiConfig.baseUrl. Every other kind, including negative ones, falls to
 * aiConfig.model.
 */
public final class TabSelectorLambda implements j4.a_2 {
    public final int kind;
    public final AppUiState state;

    public TabSelectorLambda(AppUiState appUiState, int kind) {
        this.kind = kind;
        this.state = appUiState;
    }

    @Override
    public final Object invoke() {
        // Mutable state seeded from the selected AI config value
        switch (kind) {
            case 0:
                return s0.d_2.K(this.state.getAiConfig().getBaseUrl(), s0.O_2.O);
            default:
                return s0.d_2.K(this.state.getAiConfig().getModel(), s0.O_2.O);
        }
    }
}
