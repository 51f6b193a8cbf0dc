/*
 * Opens internal ListBuilder members so these helpers can seal, create and wrap lists.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.expense

import java.util.Collections
import kotlin.collections.builders.ListBuilder

/** 将列表构建器标记为只读；没有元素时返回共享的空构建器，否则返回自身。 */
fun ListBuilder<*>.markClosed(): ListBuilder<*> {
  // Throws if the builder is already read-only, so a builder can be sealed only once.
  checkIsMutable()
  isReadOnly = true
  return if (length > 0) this else Empty
}

/** 创建一个初始容量为 10 的列表构建器。 */
fun newDefaultBuffer(): ListBuilder<*> = ListBuilder<Any?>(10)

/** 返回一个仅包含指定元素的不可变列表。 */
fun <T> singletonList2(element: T): List<T> = Collections.singletonList(element)
