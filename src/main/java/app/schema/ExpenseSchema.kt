/*
 * Parses two JSON configs, embedded as string literals, into schema data when the object is first
 * initialized. The expense config yields the categories with their fields, the legacy category
 * names and the legacy field aliases; the rule config yields the numeric fields, operators and
 * severities. Object properties and init blocks run in the order they appear, so the two config
 * properties exist before the init block reads them. normalizeFields later uses the parsed alias
 * map to rewrite incoming records. A missing required key in either literal throws JSONException
 * during initialization, so the first access to the object fails.
 */
package app.schema

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ExpenseSchema {
    /**
     * Read only from the version key of expenseConfig; the version in ruleConfig is never read.
     */
    val configVersion: Int
    val categories: ArrayList<CategoryDef>
    /**
     * Names listed under legacyCategories, kept apart from categories; duplicate names collapse in
     * the set.
     */
    val legacyCategoryNames: Set<String>
    /**
     * Maps each old field key to its new key; people and quantity both map to headcount.
     */
    val legacyFieldAliases: LinkedHashMap<String, String>
    /**
     * Filled from the numericFields array of ruleConfig; like operators and severities, it is a
     * set, so duplicate entries collapse.
     */
    val numericFields: Set<String>
    val operators: Set<String>
    val severities: Set<String>

    /**
     * Must stay above the init block, because the block reads this property and initialization
     * runs in declaration order.
     */
    val expenseConfig = JSONObject(
        "{\"version\":1,\"valueTypes\":[\"Text\",\"Integer\",\"Decimal\",\"Date\",\"Enum\"],\"categories\":[{\"name\":\"机票\",\"description\":\"航空出行\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"airlineCompany\",\"label\":\"航空公司\",\"type\":\"Text\",\"required\":true},{\"key\":\"airClass\",\"label\":\"舱位级别\",\"type\":\"Enum\",\"required\":true," +
            "\"options\":[\"头等舱\",\"商务舱\",\"经济舱\"]}]},{\"name\":\"火车\",\"description\":\"铁路出行\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"trainSeat\",\"label\":\"座位类型\",\"type\":\"Enum\",\"required\":true,\"options\":[\"商务座\",\"特等座\",\"一等座\",\"二等座\",\"软卧\",\"高级软卧\",\"硬卧\",\"软座\",\"硬座\",\"无座\"]}]},{\"name\":\"住宿\",\"description\":\"住宿支出\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"stayStartDate\",\"label\":\"入住日期\",\"type\":\"Date\",\"required\":true},{\"key\":\"stayEndDate\",\"label\":\"离店日期\",\"type\":\"Date\",\"required\":true},{\"key\":\"hotel\",\"label\":\"酒店名称\",\"type\":\"Text\",\"required\":true},{\"key\":\"containBreakfast\",\"label\":\"是否含早\",\"type\":\"Enum\",\"required\":false," +
            "\"options\":[\"是\",\"否\",\"未知\"]}]},{\"name\":\"市内交通\",\"description\":\"市内出行\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true}]},{\"name\":\"餐饮\",\"description\":\"餐饮支出\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"headcount\",\"label\":\"总人数\",\"type\":\"Integer\",\"required\":true}]},{\"name\":\"业务招待\",\"description\":\"业务招待\"," +
            "\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"headcount\",\"label\":\"总人数\",\"type\":\"Integer\",\"required\":true}]},{\"name\":\"办公采购\",\"description\":\"办公或采购\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":false}]},{\"name\":\"通讯网络\",\"description\":\"通讯及网络\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":false}]}," +
            "{\"name\":\"培训会议\",\"description\":\"培训或会议\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"headcount\",\"label\":\"总人数\",\"type\":\"Integer\",\"required\":true}]},{\"name\":\"自驾差旅\",\"description\":\"私车公用\",\"fields\":[{\"key\":\"consumeLocation\",\"label\":\"消费城市\",\"type\":\"Text\",\"required\":true},{\"key\":\"carAllowanceDistance\",\"label\":\"公里数\",\"type\":\"Decimal\",\"required\":true}," +
            "{\"key\":\"carAllowanceUnitPrice\",\"label\":\"补贴系数\",\"type\":\"Decimal\",\"required\":true}]},{\"name\":\"其他费用\",\"description\":\"无法归入已有类别的合规支出\",\"fields\":[{\"key\":\"otherDescription\",\"label\":\"费用说明\",\"type\":\"Text\",\"required\":true}]}],\"legacyCategories\":[\"轮船\",\"长途汽车\",\"交通\",\"办公\",\"招待\",\"其他\"],\"legacyFieldAliases\":{\"people\":\"headcount\",\"kilometers\":\"carAllowanceDistance\",\"quantity\":\"headcount\",\"nights\":\"stayNights\"}}"
    )

    /**
     * Also read by the init block, so it has to keep its place above it.
     */
    val ruleConfig = JSONObject(
        "{\"version\":1,\"numericFields\":[\"totalCents\",\"amountCents\",\"expenseCount\",\"invoiceCount\",\"attachmentCount\",\"headcount\",\"carAllowanceDistance\",\"carAllowanceUnitPrice\"],\"operators\":[\"REQUIRED\",\"LTE\",\"GTE\",\"EQUALS\"],\"severities\":[\"BLOCK\",\"WARN\"]}"
    )

    // Copies each legacy key's value to its new key when only the legacy key is present
    @Throws(JSONException::class)
    fun normalizeFields(raw: String): JSONObject {
        // Malformed input throws JSONException from this constructor, as the annotation declares.
        val root = JSONObject(raw)
        for ((oldKey, newKey) in legacyFieldAliases) {
            // An existing new key always wins, and the old key stays in the object. For example,
            // {"people":3} becomes {"people":3,"headcount":3}. If both people and quantity are
            // present without headcount, whichever the map yields first is copied, because
            // afterwards has(newKey) is true.
            if (!root.has(newKey) && root.has(oldKey)) {
                root.put(newKey, root.opt(oldKey))
            }
        }
        return root
    }

    /**
     * Preallocates the list at the array's length and reads each element with getString.
     */
    fun JSONArray.toStringList(): ArrayList<String> =
        (0 until length()).mapTo(ArrayList(length())) { getString(it) }

    init {
        val catArr = expenseConfig.getJSONArray("categories")
        categories = ArrayList<CategoryDef>().apply {
            for (i in 0 until catArr.length()) {
                val obj = catArr.getJSONObject(i)
                val fieldsArr = obj.getJSONArray("fields")
                add(CategoryDef(
                    name = obj.getString("name"),
                    description = obj.getString("description"),
                    fields = buildList {
                        for (j in 0 until fieldsArr.length()) {
                            val fObj = fieldsArr.getJSONObject(j)
                            // A field without options gets an empty list, while a missing key,
                            // label, type or required throws JSONException.
                            add(CategoryField(
                                key = fObj.getString("key"),
                                label = fObj.getString("label"),
                                typeName = fObj.getString("type"),
                                required = fObj.getBoolean("required"),
                                options = fObj.optJSONArray("options")?.toStringList() ?: emptyList()
                            ))
                        }
                    }
                ))
            }
        }

        // The converted list becomes a set, so lookups ignore order and repeated names.
        legacyCategoryNames = expenseConfig.getJSONArray("legacyCategories").toStringList().toSet()
        val aliasObj = expenseConfig.getJSONObject("legacyFieldAliases")
        legacyFieldAliases = LinkedHashMap<String, String>().apply {
            // Each alias value is read with getString, so every alias maps to a string key.
            aliasObj.keys().forEach { put(it, aliasObj.getString(it)) }
        }
        configVersion = expenseConfig.getInt("version")

        numericFields = ruleConfig.getJSONArray("numericFields").toStringList().toSet()
        operators = ruleConfig.getJSONArray("operators").toStringList().toSet()
        severities = ruleConfig.getJSONArray("severities").toStringList().toSet()
    }
}
