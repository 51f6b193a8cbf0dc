// Stub for the minified name e1.M_2 = R8 outlines: c(composer, isNode, key) ends the open group, starts
// replace group key and returns its remembered slot; b(x, y) = a PathBuilder after moveTo(x, y).
package e1

import androidx.compose.runtime.Composer

object M_2 {
    @JvmStatic fun c(composer: Composer, isNode: Boolean, key: Int): Any? {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    @JvmStatic fun b(x: Float, y: Float): R0.g_2 = R0.g_2(0).also { it.j(x, y) }
}
