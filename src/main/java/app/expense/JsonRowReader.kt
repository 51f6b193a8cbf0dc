package app.expense

import app.assistant.AppUiState
import app.claim2.CloudExecution
import org.json.JSONObject

/** 读取 JSON 对象中的可选字符串值；为空白或为 "null" 时返回 null。 */
object JsonRowReader {
  /**
   * A missing key reads as an empty string, so it also maps to null.
   */
  fun getOptionalString(key: String, obj: JSONObject): String? =
    obj.optString(key).takeUnless { it.isBlank() || it == "null" }

  /** 将目标为 EXECUTION 的编辑会话行解析为 `CloudExecution` 列表。 */
  internal fun parseExecutionRows(state: AppUiState): List<CloudExecution> =
    state.editSessions.filter { it.objectType == "EXECUTION" }.map(ActionRowParser::parseActionRow)
}
