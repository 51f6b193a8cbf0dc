/*
 * Builds an enterprise snapshot through a caller-supplied request function: one manifest call,
 * then paged calls per table in syncTables order, each page checked against the manifest. Each
 * table's rows are stored under its name in a copy of the manifest metadata, which is returned.
 */
package app.json

import org.json.JSONArray
import org.json.JSONObject

object EnterpriseSync {
    val syncTables = listOf(
        "expenses",
        "claims",
        "claimItems",
        "applications",
        "invoices",
        "attachments",
        "rules",
        "approvals",
        "auditLogs"
    )

    fun pullSnapshot(request: (String, JSONObject) -> Any?): JSONObject {
        val manifest = request("pullManifest", JSONObject()) as JSONObject
        val snapshotVersion = manifest.getLong("version")
        val pageSize = manifest.getInt("pageSize")
        require(snapshotVersion > 0L && pageSize in 1..200) { "企业同步清单无效" }
        // Parsing the text makes a separate copy, so adding tables leaves the manifest untouched.
        val metadata = JSONObject(manifest.getJSONObject("metadata").toString())
        require(metadata.getLong("version") == snapshotVersion) { "企业同步版本不一致" }
        val counts = manifest.getJSONObject("counts")
        for (kind in syncTables) {
            val total = counts.getInt(kind)
            require(total in 0..100000) { "企业数据超出当前客户端容量，请联系管理员" }
            val rows = JSONArray()
            var offset = 0
            while (offset < total) {
                val page = request(
                    "pullPage",
                    JSONObject().put("kind", kind).put("version", snapshotVersion)
                        .put("offset", offset).put("limit", pageSize)
                ) as JSONObject
                require(
                    page.getString("kind") == kind && page.getLong("version") == snapshotVersion &&
                        page.getInt("offset") == offset && page.getInt("total") == total
                ) { "企业分页回执不一致" }
                val pageRows = page.getJSONArray("rows")
                // E.g. total 450 and pageSize 200 expect pages of 200, 200 and 50; total 0 makes
                // no request and stores an empty array.
                val expectedLimit = minOf(pageSize, total - offset)
                require(pageRows.length() == expectedLimit) { "企业分页数据不完整，请重新同步" }
                for (i in 0 until pageRows.length()) rows.put(pageRows.getJSONObject(i))
                offset += pageRows.length()
                // nextOffset must equal the new offset until the last page, where it must be null.
                require(if (offset < total) page.getInt("nextOffset") == offset else page.isNull("nextOffset")) { "企业分页位置不一致" }
            }
            metadata.put(kind, rows)
        }
        return metadata
    }
}
