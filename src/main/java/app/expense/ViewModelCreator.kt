/*
 * Builds a ViewModel by reflection through its no-argument constructor. A missing, abstract or
 * inaccessible constructor is wrapped in a RuntimeException that names the class.
 */
package app.expense

import androidx.lifecycle.ViewModel

object ViewModelCreator {
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        try { modelClass.getDeclaredConstructor().newInstance() }
        catch (e: NoSuchMethodException) { throw RuntimeException("Cannot create an instance of $modelClass", e) }
        catch (e: InstantiationException) { throw RuntimeException("Cannot create an instance of $modelClass", e) }
        catch (e: IllegalAccessException) { throw RuntimeException("Cannot create an instance of $modelClass", e) }
}
