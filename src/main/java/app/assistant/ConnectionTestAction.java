/*
 * Runs a one-shot connection check against the AI client held by a WorkspaceViewModel, as a
 * coroutine body that takes one scope argument. It loads the stored config and API key from the
 * view model's SecureStore. It then sends a fixed short prompt with no extra context and an empty
 * history list, and returns the answer text. invoke builds a fresh block through create and runs
 * it at once.
 */
package app.assistant;

import app.ai.AiConfig;
import app.assistant2.AssistantAiClient;
import app.secure.SecureStore;

import W2.G6;

public final class ConnectionTestAction extends b4.j_2 implements j4.e_2 {
    public final WorkspaceViewModel $viewModel;

    public ConnectionTestAction(WorkspaceViewModel workspaceViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewModel = workspaceViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ConnectionTestAction(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectionTestAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(V3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSingletons = a4.a_2.COROUTINE_SUSPENDED;
        G6.b(result);
        WorkspaceViewModel workspaceViewModel = this.$viewModel;
        AssistantAiClient assistantKt = workspaceViewModel.aiClient;
        SecureStore secureStore = workspaceViewModel.aiConfigStore;
        AiConfig aiConfig = secureStore.loadConfig();
        char[] apiKey = secureStore.getApiKey();
        // With no stored key, the check fails with IllegalStateException before any request is
        // built, so the failure reaches whoever launched the block.
        if (apiKey == null) {
            throw new IllegalStateException("请先配置 Key");
        }
        return assistantKt.requestChatReply(aiConfig, apiKey, "请仅回复：连接成功", null, null, false, kotlin.collections.CollectionsKt.emptyList()).getAnswer();
    }
}
