// Stub for the minified name Z.c0_2 = androidx.compose.foundation.layout.PaddingValuesImpl (start, top, end, bottom).
package Z

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

class c0_2(val real: PaddingValues) : PaddingValues by real {
    constructor(start: Number, top: Number, end: Number, bottom: Number) :
        this(PaddingValues(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp))
}
