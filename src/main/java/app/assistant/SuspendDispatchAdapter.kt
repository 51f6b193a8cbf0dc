/*
 * Bridges suspend calls into flow collectors: one helper forwards to submitObject, and the others
 * apply a suspend transform to one, two or five values and emit the single result. The array
 * helpers read fixed indices, so values must hold at least that many entries.
 */
package app.assistant

import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.submitObjectAdapter(s: String, obj: JSONObject): Any? {
    return submitObject(s, obj)
}

internal suspend fun adaptSingleValue(
    collector: FlowCollector<Any?>,
    value: Any?,
    transform: suspend (Any?) -> Any?
) {
    val next = transform(value)
    collector.emit(next)
}

internal suspend fun adaptFiveValues(
    collector: FlowCollector<Any?>,
    values: Array<Any?>,
    transform: suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
) {
    collector.emit(transform(values[0], values[1], values[2], values[3], values[4]))
}

internal suspend fun adaptTwoValues(
    collector: FlowCollector<Any?>,
    values: Array<Any?>,
    copyWithSessions: suspend (Any?, Any?) -> Any?
) {
    val next = copyWithSessions.invoke(values[0], values[1])
    collector.emit(next)
}
