// Stub: material3 ColorScheme (p0.L_2), Typography (p0.A2_2) and their composition locals (p0.N_2.a, p0.B2_2.a)
// under minified names. Colours are packed Longs; fields named by declaration order, only those read.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package p0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

private fun Color.packed() = value.toLong()

class L_2(@JvmField val real: ColorScheme) {
    @JvmField val a = real.primary.packed()
    @JvmField val c = real.primaryContainer.packed()
    @JvmField val d = real.onPrimaryContainer.packed()
    @JvmField val e = real.inversePrimary.packed()
    @JvmField val p = real.surface.packed()
    @JvmField val s = real.onSurfaceVariant.packed()
    @JvmField val w = real.error.packed()
    @JvmField val x = real.onError.packed()
    @JvmField val G = real.surfaceContainerHigh.packed()
}

class A2_2(@JvmField val real: Typography) {
    @JvmField val c: TextStyle = real.displaySmall
    @JvmField val g: TextStyle = real.titleLarge
    @JvmField val h: TextStyle = real.titleMedium
    @JvmField val i: TextStyle = real.titleSmall
    @JvmField val j: TextStyle = real.bodyLarge
    @JvmField val k: TextStyle = real.bodyMedium
    @JvmField val l: TextStyle = real.bodySmall
    @JvmField val m: TextStyle = real.labelLarge
    @JvmField val n: TextStyle = real.labelMedium
    @JvmField val o: TextStyle = real.labelSmall
}

object N_2 {
    /**
     * Only a default computed from LocalColorScheme: providing an L_2 here leaves LocalColorScheme
     * unchanged, and material3 components read LocalColorScheme.
     */
    @JvmField val a: ProvidableCompositionLocal<L_2> = compositionLocalWithComputedDefaultOf { L_2(LocalColorScheme.currentValue) }
}

object B2_2 {
    @JvmField val a: ProvidableCompositionLocal<A2_2> = compositionLocalWithComputedDefaultOf { A2_2(LocalTypography.currentValue) }
}
