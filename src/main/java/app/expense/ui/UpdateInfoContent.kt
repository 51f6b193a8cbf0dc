/*
 * Shows the details of an available update. Any kind other than 0 draws MoneyFormat.Panel, whose
 * content is a kind 0 copy for the same updateInfo. Kind 0 draws a row for version with build and
 * a row for package size, then the release notes as text when they are not blank.
 */
package app.expense.ui

import app.update.UpdateInfo

/**
 * Update Info Content
 */
class UpdateInfoContent(
    val updateInfo: UpdateInfo,
    val kind: Int,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as s0.o_2
        val intValue = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                // Bit 16 set with bit 1 clear, as with 16, lets y() decide whether to call M(); a
                // value such as 0 or 17 always draws.
                if ((intValue and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    MoneyFormat.InfoRow(
                        "版本",
                        "${updateInfo.version} (${updateInfo.build})",
                        composer,
                        6,
                    )
                    // Bytes are divided by 1024 twice and printed with one decimal, so 1572864
                    // becomes 1.5 MB and 500000 becomes 0.5 MB. String.format uses the default
                    // locale, so the decimal separator can be a comma.
                    MoneyFormat.InfoRow(
                        "安装包大小",
                        String.format("%.1f MB", updateInfo.sizeBytes / 1024.0 / 1024.0),
                        composer,
                        6,
                    )
                    val notes = updateInfo.notes
                    // Empty or whitespace-only notes draw nothing, leaving just the two rows.
                    if (!notes.isBlank()) {
                        p0.y2_2.b(
                            notes,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            (composer.k(p0.B2_2.a) as p0.A2_2).k,
                            composer,
                            0,
                            0,
                            65534,
                        )
                    }
                }
            }
            else -> {
                if ((intValue and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // The inner copy gets kind 0, so the panel never nests itself again.
                    MoneyFormat.Panel(
                        "可更新的版本",
                        A0.i_2.b(
                            887949401,
                            UpdateInfoContent(updateInfo, 0),
                            composer,
                        ),
                        composer,
                        54,
                        0,
                    )
                }
            }
        }
    }
}
