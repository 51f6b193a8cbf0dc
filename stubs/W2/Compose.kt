// Stub: R8-merged composable statics under minified names: F7 = rememberLauncherForActivityResult, G7 = BackHandler,
// r7 = LazyColumn, l6 = rememberScrollState / horizontalScroll / verticalScroll, J0_2 = clipToBounds.
@file:Suppress("UNCHECKED_CAST")

package W2

import E0.asO
import E0.o_2
import E0.real
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import p0.bit
import p0.call
import p0.mod
import s0.compose

object F7 {
    @JvmStatic fun a(contract: ActivityResultContract<Any?, Any?>, onResult: Any, composer: Composer, changed: Int): c.h =
        composer.call {
            val launcher = rememberLauncherForActivityResult(contract, onResult as (Any?) -> Unit)
            remember(launcher) { c.h(launcher) }
        }
}

object G7 {
    @JvmStatic fun a(enabled: Boolean, onBack: Any, composer: Composer, changed: Int, default: Int) =
        composer.compose { BackHandler(default.bit(0) || enabled, onBack as () -> Unit) }
}

object r7 {
    /** LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
     * flingBehavior, userScrollEnabled, content); content gets the scope as the code's minified wrapper. */
    @JvmStatic fun a(modifier: Modifier?, state: LazyListState?, padding: PaddingValues?, reverse: Boolean,
                     arrangement: Arrangement.Vertical?, alignment: Alignment.Horizontal?, fling: FlingBehavior?,
                     scrollEnabled: Boolean, content: Any, composer: Composer, changed: Int, default: Int) = composer.compose {
        val content1 = content as (Any?) -> Any?
        val reversed = !default.bit(3) && reverse
        LazyColumn(
            modifier.mod(), state ?: rememberLazyListState(), padding ?: PaddingValues(0.dp), reversed,
            arrangement ?: if (reversed) Arrangement.Bottom else Arrangement.Top, alignment ?: Alignment.Start,
            fling ?: androidx.compose.foundation.gestures.ScrollableDefaults.flingBehavior(), default.bit(7) || scrollEnabled,
        ) { content1(A0.ScopeWrappers.wrap(this)) }
    }
}

object l6 {
    @JvmStatic fun b(composer: Composer): ScrollState = composer.call { rememberScrollState() }

    /**
     * Starts from an empty Modifier instead of chaining onto one, and, like c, leaves enabled,
     * fling behaviour and reverse scrolling at the library defaults.
     */
    @JvmStatic fun a(state: ScrollState): o_2 = Modifier.horizontalScroll(state).asO()

    @JvmStatic fun c(modifier: Modifier, state: ScrollState): o_2 = modifier.real().verticalScroll(state).asO()
}

object J0_2 {
    @JvmStatic fun b(modifier: Modifier): o_2 = modifier.real().clipToBounds().asO()
}
