package app.expense.util

import androidx.compose.runtime.Composer

/** The key-hash update of an inlined layout node, as MenuContent calls it (the same body as A.f_2.s). */
object ErrorReporter {
    @JvmStatic fun s(value: Any?, composer: Composer, value2: Any?, block: Any?) = A.f_2.s(value, composer, value2, block)
}
