/*
 * Merges a source JSON object into a target in place, with source keys overwriting target keys.
 */
package app.expense

import org.json.JSONObject

object JsonFieldMerger {
    fun mergeFieldsJson(target: JSONObject, source: JSONObject) {
        var fields = target.optString("fieldsJson", "{}")
        if (source.has("fieldsJson")) {
            val merged = JSONObject(fields)
            val sourceFields = JSONObject(source.getString("fieldsJson"))
            sourceFields.keys().forEach { key -> merged.put(key, sourceFields.get(key)) }
            fields = merged.toString()
        }
        // This copies source's raw fieldsJson too, but the next line replaces it with the
        // key-by-key merged string, so nested fields are combined rather than replaced.
        source.keys().forEach { key -> target.put(key, source.get(key)) }
        target.put("fieldsJson", fields)
    }
}
