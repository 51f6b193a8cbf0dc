/*
 * Adapts resetFocusPredicate as a function delegate. Every wrapper has that same delegate
 * instance, so all wrappers are equal and share one hash.
 */
package app.layout

import kotlin.jvm.internal.FunctionAdapter

// 简单包装，仅 equals by reference
class FocusPredicateWrapper : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = FocusPredicate.resetFocusPredicate
    override fun equals(other: Any?): Boolean =
        other is FocusPredicateWrapper && this.getFunctionDelegate() === other.getFunctionDelegate()
    override fun hashCode(): Int = FocusPredicate.resetFocusPredicate?.let { it.hashCode() } ?: 0
}
