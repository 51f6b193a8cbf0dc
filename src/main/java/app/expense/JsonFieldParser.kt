package app.expense

import app.claim2.ConfigField
import app.claim2.toStringList
import org.json.JSONArray

/** 将原始 `JSONArray` 字段定义转换为应用的强类型 `ConfigField` 模型。 */
internal fun JSONArray?.parseFieldDefs(): List<ConfigField> =
  (0 until (this?.length() ?: 0)).map { index -> this!!.getJSONObject(index) }.map { field ->
      ConfigField(
        key = field.getString("key"),
        label = field.getString("label"),
        type = field.optString("type", "Text"),
        required = field.optBoolean("required"),
        enabled = field.optBoolean("enabled", true),
        options = field.optJSONArray("options").toStringList(),
        locked = field.optBoolean("locked"),
      )
  }
