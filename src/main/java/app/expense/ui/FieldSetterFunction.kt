/*
 * Adapts a String callback so each edited value goes, with the stored callback, key and config
 * field, to updateJsonField.
 */
package app.expense.ui

import app.claim2.ConfigField
import app.expense.FormSectionsKt

class FieldSetterFunction(
    val callback: (String) -> Unit,
    val key: String?,
    val configField: ConfigField,
    val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        FormSectionsKt.updateJsonField(callback, key, configField, p1)
    }
}
