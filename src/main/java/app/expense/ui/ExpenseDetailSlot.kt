/*
 * Renders one part of an expense detail screen, chosen by kind, for the object id or workflow key
 * held in filter. Kind 0 lists the audit log entries whose objectId equals filter, each as a
 * formatted time and a summary row. Kind 1 puts a new kind-0 instance with the same arguments
 * inside a titled panel. Kind 2 lists the workflow entries stored under filter, with a fixed
 * default line when there are none. Any other kind shows one of two notices, and every branch
 * first checks the skip flag.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.expense.canViewItem
import s0.o_2

class ExpenseDetailSlot(
    private val repository: AppUiState,
    private val filter: String,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(panel: Any?, composer: Any?, changed: Any?): Any? {
        val composer = composer as o_2
        // changed arrives boxed as a Number, and only its bits masked with 0x11 are used below.
        val flags = (changed as Number).toInt()
        // Skip when the inputs are unchanged and the composer allows skipping
        val skip = (flags and 0x11) == 16 && composer.y()
        when (kind) {
            0 -> if (skip) composer.M() else {
                // Matching is by exact equality, so an id with no logs draws nothing and each
                // matching log draws its own row.
                repository.auditLogs.filter { it.objectId == filter }.forEach {
                    val when2 = MoneyFormat.formatMillis(it.createdAt)
                    MoneyFormat.InfoRow(when2, it.summary, composer, 0)
                }
            }
            1 -> if (skip) composer.M() else {
                // The panel body is this same class with kind 0, so the panel shows the audit list
                // from the first branch.
                MoneyFormat.Panel("流转记录", A0.i_2.b(1314133408, ExpenseDetailSlot(repository, filter, 0), composer), composer, 54, 0)
            }
            2 -> if (skip) composer.M() else {
                // A missing workflow key falls back to an empty list, which shows the default line
                // and runs the loop zero times.
                val approvers = repository.enterpriseConfig.workflows[filter] ?: emptyList()
                composer.R(-1746479991)
                if (approvers.isEmpty()) {
                    p0.y2_2.b("默认单级审批 · 由有审批权限的成员处理", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
                composer.p(false)
                approvers.forEach {
                    p0.y2_2.b(it, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            else -> if (skip) composer.M() else {
                // The notice text depends only on canViewItem for the EXPENSE kind and this id.
                MoneyFormat.Notice(if (canViewItem(repository, "EXPENSE", filter)) "费用已锁定，提交后需撤回或退回才能修改。" else "可查看这笔费用和票据，修改由费用创建人办理。", false, composer, 0, 2)
            }
        }
        return Unit
    }
}
