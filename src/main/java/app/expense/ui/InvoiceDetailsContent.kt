/*
 * Renders invoice UI pieces chosen by kind. Kinds 0 and 1 draw a single text label that reads 添加
 * when no invoice is given and 保存 otherwise. Kind 2 lists the invoice's summary fields and then
 * each goods line and trip. Any other kind wraps a kind-2 instance in a titled MoneyFormat.Panel.
 * Every branch takes the composer from the second argument and the change bits from the third, and
 * leaves the first argument unused.
 */
package app.expense.ui

import org.json.JSONObject

class InvoiceDetailsContent(val invoice: JSONObject?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = arg2 as s0.o_2
                // The test below needs bit 4 set and bit 0 clear. With changed = 16 the mask
                // yields 16, so y() decides the outcome. With 17 or 0 the mask yields 17 or 0, and
                // the label is always drawn.
                val changed = (arg3 as Number).toInt()
                // Nothing to redraw when the inputs are unchanged and skipping is allowed.
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    p0.y2_2.b(if (invoice == null) "添加" else "保存", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            1 -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    p0.y2_2.b(if (invoice == null) "添加" else "保存", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            2 -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // mapOf keeps insertion order, so rows always appear in this order. A key
                    // absent from the invoice produces no row, and a present value is shown as
                    // text through optString.
                    val summaryLabels = mapOf(
                        "seller_tax_no" to "销方税号",
                        "remark" to "备注",
                        "pre_tax_amount" to "不含税金额",
                        "tax_rate" to "税率",
                        "seller_address_phone" to "销方地址电话",
                        "buyer_address_phone" to "购方地址电话"
                    )
                    // Each R call here is closed by exactly one p(false). The outer pair surrounds
                    // the whole loop, and the inner pair surrounds every key whether or not its
                    // row is drawn.
                    composer.R(924650266)
                    for ((key, label) in summaryLabels) {
                        composer.R(924650916)
                        // Kind 2 needs a non-null invoice. The else branch is the only place that
                        // builds a kind-2 instance, and it passes its own invoice along.
                        if (invoice!!.has(key)) {
                            MoneyFormat.DetailRow(label, invoice.optString(key), composer, 0)
                        }
                        composer.p(false)
                    }
                    composer.p(false)
                    // Both lists are read in turn. A missing or non-array key gives null from
                    // optJSONArray, and for that key only the R/p pair is emitted.
                    for (listKey in listOf("invoice_items", "transports")) {
                        val items = invoice!!.optJSONArray(listKey)
                        composer.R(924655851)
                        if (items != null) {
                            val length = items.length()
                            var index = 0
                            while (index < length) {
                                val item = items.getJSONObject(index)
                                val prefix = if (listKey == "invoice_items") "商品" else "行程"
                                // The index is incremented before the heading is built, so
                                // numbering starts at 1. The first transports element is headed 行程
                                // 1, and the next 行程 2.
                                index++
                                p0.y2_2.b("$prefix $index", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, null, (composer.k(p0.B2_2.a) as p0.A2_2).i, composer, 0, 0, 65534)
                                // The same label map serves goods lines and trips. Each item shows
                                // only the keys it contains, so a trip with departure, arrival and
                                // date gets three rows.
                                val itemLabels = mapOf(
                                    "item_name" to "名称",
                                    "quantity" to "数量",
                                    "unit_price" to "单价",
                                    "amount" to "金额",
                                    "tax_amount" to "税额",
                                    "departure" to "出发",
                                    "arrival" to "到达",
                                    "date" to "日期",
                                    "seat_type" to "席别",
                                    "train_number" to "车次",
                                    "flight_number" to "航班"
                                )
                                composer.R(924668870)
                                for ((itemKey, itemLabel) in itemLabels) {
                                    composer.R(924669334)
                                    if (item.has(itemKey)) {
                                        MoneyFormat.DetailRow(itemLabel, item.optString(itemKey), composer, 0)
                                    }
                                    composer.p(false)
                                }
                                composer.p(false)
                            }
                        }
                        composer.p(false)
                    }
                }
            }
            else -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // The panel content is another InvoiceDetailsContent with kind 2 and the same
                    // invoice, so the detail rows above render inside the panel.
                    MoneyFormat.Panel("票面其他明细", A0.i_2.b(-1824818698, InvoiceDetailsContent(invoice, 2), composer),
                        composer, 54, 0)
                }
            }
        }
        return Unit
    }
}
