package app.expense.ui

import android.graphics.Bitmap

/** Preview state: an item count, the rendered bitmap and an optional error message. */
data class Preview(
    @JvmField val count: Int = 0,
    @JvmField val bitmap: Bitmap? = null,
    @JvmField val error: String? = null
)
