/*
 * Returns a ViewModel of the given class from the owner's store, building a new provider on each
 * call.
 */
package app.expense

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

// 宿主带默认工厂时按传入的 extras 创建；否则用默认工厂与默认 extras
@Composable
internal fun <T : ViewModel> obtainViewModel(
    modelClass: KClass<T>,
    owner: ViewModelStoreOwner,
    extras: CreationExtras,
): T {
    val provider = if (owner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider.create(owner.viewModelStore, owner.defaultViewModelProviderFactory, extras)
    } else {
        // The passed extras are not used in this branch.
        ViewModelProvider.create(owner)
    }
    // Lookup is keyed by class, so the same owner and class give back the stored instance.
    return provider[modelClass]
}
