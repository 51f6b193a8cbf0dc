/*
 * Compares two UpdateInfo records field by field with ==, covering version, url, code, checksum,
 * mandatory flag, size, notes and channels.
 */
package app.expense

import app.update.UpdateInfo

/** 比较两个 `UpdateInfo` 记录的主要字段。 */
fun sameFields(a: UpdateInfo, a2: UpdateInfo): Boolean {
    return a.version == a2.version && a.url == a2.url && a.versionCode == a2.versionCode && a.checksum == a2.checksum && a.mandatory == a2.mandatory && a.sizeBytes == a2.sizeBytes && a.notes == a2.notes && a.channels == a2.channels
}
