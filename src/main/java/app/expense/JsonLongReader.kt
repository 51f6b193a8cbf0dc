package app.expense

import java.math.BigInteger
import org.json.JSONObject

/** 读取 JSON 对象字段为 0 到 2^53-1 之间的 Long 整数，否则抛出异常。 */
fun getSafeLong(key: String, obj: JSONObject): Long = (obj.opt(key) as? Any)?.let { v -> when (v) {
  is Number, is String -> when (v) {
    is Int, is Long, is Short, is Byte, is BigInteger -> v.toString().toLongOrNull()
    is String -> v.trim().toLongOrNull()
    else -> null
  }
  else -> null
} }?.takeIf { it in 0L..9_007_199_254_740_991L } ?: throw IllegalArgumentException("金额必须使用准确的非负整数分，请核对后重试")
