/*
 * Supplies the list content of a claim detail page. It wraps all twelve constructor values in a
 * ClaimDetailContent and passes that to ApplicationEditorScaffold as the item builder. The
 * ClaimDetailContent is cached in the composer and rebuilt only when one of the compared inputs
 * changed or no instance is stored yet, so recompositions with identical inputs hand the scaffold
 * the same object.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.expense.ApplicationEditorScaffold
import androidx.compose.foundation.lazy.LazyListScope
import s0.compose

class PageContent2(
    val query: AppUiState,
    val results: WorkspaceViewModel,
    val forceRefresh: ClaimEntity,
    val isAutoRefreshEnabled: (Any?) -> Unit,
    val result: String,
    val fetchLatestDocuments: ArrayList<*>,
    val isRefreshEnabled: s0.U_2,
    val secondaryState: s0.U_2,
    val isLoading: Boolean,
    val isAutoSyncEnabled: Boolean,
    val isLoadingEnabled: Boolean,
    val autoRefreshIfStale: Boolean,
) : Function3<Z.w_2, s0.o_2, Int, Unit> {
    override fun invoke(scope: Z.w_2, composer: s0.o_2, flags: Int) {
        // With mask 0x11, the body is bypassed only when the masked flags equal 16 and
        // composer.y() returns true.
        if ((flags and 0x11) == 16 && composer.y()) {
            composer.M()
        } else {
            val padding = 20f
            val contentPadding = Z.c0_2(padding, padding, padding, padding)
            val arrangement = Z.j_2.g(16f)
            // The R(-431715652) call and the p(false) after the cache check bracket the
            // cached-content lookup.
            composer.R(-431715652)
            // The non-short-circuit `or` makes every h/f/g comparison run on each pass, rather
            // than stopping at the first changed input; all twelve inputs are checked.
            val changed = composer.h(query) or composer.f(result) or composer.h(results) or
                composer.f(forceRefresh) or composer.h(fetchLatestDocuments) or
                composer.f(isAutoRefreshEnabled) or composer.g(isLoading) or composer.g(isAutoSyncEnabled) or
                composer.f(isRefreshEnabled) or composer.g(isLoadingEnabled) or composer.g(autoRefreshIfStale) or
                composer.f(secondaryState)
            var content: Any? = composer.H()
            // A new instance is built when any input changed or the stored slot is still s0.l_2.a;
            // it is then stored with b0 so the next pass can reuse it.
            if (changed || content === s0.l_2.a) {
                content = ClaimDetailContent(
                    query,
                    results,
                    forceRefresh,
                    isAutoRefreshEnabled,
                    result,
                    fetchLatestDocuments,
                    isRefreshEnabled,
                    secondaryState,
                    isLoading,
                    isAutoSyncEnabled,
                    isLoadingEnabled,
                    autoRefreshIfStale,
                )
                composer.b0(content)
            }
            composer.p(false)
            composer.compose {
                // ClaimDetailContent adds its items to the wrapped list scope (a0.f_2).
                ApplicationEditorScaffold(null, null, contentPadding, false, arrangement, null, null, false,
                    { (content as (Any?) -> Any?)(a0.f_2(this)) })
            }
        }
    }
}
