package app.expense

import app.claim2.UpdateInfo

/** 比较两个 `UpdateInfo` 记录的主要字段。 */
fun sameFields(a: UpdateInfo, a2: UpdateInfo): Boolean {
    // Fields not listed here are ignored, so records differing only there compare equal.
    return a.version == a2.version && a.url == a2.url && a.code == a2.code && a.checksum == a2.checksum && a.mandatory == a2.mandatory && a.size == a2.size && a.notes == a2.notes && a.channels == a2.channels
}
