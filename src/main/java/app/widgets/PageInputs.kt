/*
 * Wraps Material OutlinedTextField and LazyColumn in static entry points that take a composer and
 * flag words and draw inside composer.compose. A null modifier falls back to full width for the
 * fields and full size for the list.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import s0.compose

/* Written from the calls of ui/EnterpriseAiConfigContent.kt (decompiled call form: ..., composer, changed, defaults). */

/** A labelled one-line text field. */
object TextInputs {
    /**
     * Always single-line; isError switches the field to its error colours, and readOnly stops
     * typing from changing the value.
     */
    @JvmStatic fun labeled(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier?, readOnly: Boolean, keyboard: Int,
                           isError: Boolean, composer: Composer, changed: Int, default: Int) = composer.compose {
        OutlinedTextField(value, onValueChange, modifier ?: Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) }, isError = isError,
            singleLine = true)
    }
}

/** A labelled secret field, masked by [mask], with [placeholder]. */
object SecretInputs {
    /**
     * mask changes only what is shown; onValueChange still receives the unmasked text.
     */
    @JvmStatic fun field(label: String, value: String, onValueChange: (String) -> Unit, placeholder: String, mask: VisualTransformation,
                         modifier: Modifier?, composer: Composer, changed: Int, default: Int) = composer.compose {
        OutlinedTextField(value, onValueChange, modifier ?: Modifier.fillMaxWidth(), label = { Text(label) }, placeholder = { Text(placeholder) },
            singleLine = true, visualTransformation = mask)
    }
}

/** A page as a lazy list with [contentPadding] and [spacing]; [content] adds the items. */
object PageLists {
    @JvmStatic fun lazyPage(modifier: Modifier?, state: Any?, contentPadding: PaddingValues, reverse: Boolean, spacing: Arrangement.Vertical,
                            alignment: Any?, fling: Any?, userScroll: Boolean, content: (Any?) -> Unit, composer: Composer, changed: Int,
                            default: Int) = composer.compose {
        // The lazy scope reaches content typed as Any?, so content must cast it back to
        // LazyListScope to add items.
        LazyColumn(modifier ?: Modifier.fillMaxSize(), contentPadding = contentPadding, verticalArrangement = spacing) { content(this as LazyListScope) }
    }
}
