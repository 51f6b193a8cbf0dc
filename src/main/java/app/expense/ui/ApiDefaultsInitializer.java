/*
 * A coroutine body that writes starting values into two shared state holders, the base URL and the
 * model. create builds a fresh instance that holds the same config and the same two holders.
 * invoke runs that new instance, not this one. Each holder is written only when r4.j_2.w accepts
 * its current value. The value written is then the configured one, or a hard-coded constant when
 * r4.j_2.w also accepts the configured value.
 */
package app.expense.ui;

import app.assistant.AiAvailability;

// Fills a blank base URL and model with the configured values or the built-in defaults.
public final class ApiDefaultsInitializer extends b4.j_2 implements j4.e_2 {
    public final AiAvailability config;
    public final s0.U_2 baseUrlState;
    public final s0.U_2 modelState;

    public ApiDefaultsInitializer(AiAvailability aiAvailability, s0.U_2 baseUrlState, s0.U_2 modelState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.config = aiAvailability;
        this.baseUrlState = baseUrlState;
        this.modelState = modelState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        s0.U_2 baseUrl = this.baseUrlState;
        s0.U_2 model = this.modelState;
        return new ApiDefaultsInitializer(this.config, baseUrl, model, continuation);
    }

    @Override
    public final Object invoke(Object r1, Object r2) {
        // The first argument must be an kotlinx.coroutines.CoroutineScope, or the cast throws. The result of invokeSuspend is
        // discarded and unit is always returned.
        ApiDefaultsInitializer apiDefaultsInitializer = (ApiDefaultsInitializer) create((kotlinx.coroutines.CoroutineScope) r1, (kotlin.coroutines.Continuation) r2);
        kotlin.Unit unit = V3.n_2.a;
        apiDefaultsInitializer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        W2.G6.b(obj);
        s0.U_2 baseUrl = this.baseUrlState;
        // The base URL and model checks are independent, so one holder can be filled while the
        // other keeps what it already had.
        if (r4.j_2.w((String) baseUrl.getValue())) {
            AiAvailability aiAvailability = this.config;
            // Only the state holder is written; config is read but never changed.
            baseUrl.setValue(r4.j_2.w(aiAvailability.baseUrl) ? "https://api.deepseek.com" : aiAvailability.baseUrl);
        }
        s0.U_2 model = this.modelState;
        if (r4.j_2.w((String) model.getValue())) {
            AiAvailability aiAvailability2 = this.config;
            // Same rule as for the base URL: the configured model is used unless r4.j_2.w accepts
            // it, in which case the hard-coded model name is stored.
            model.setValue(r4.j_2.w(aiAvailability2.model) ? "deepseek-chat" : aiAvailability2.model);
        }
        return V3.n_2.a;
    }

}
