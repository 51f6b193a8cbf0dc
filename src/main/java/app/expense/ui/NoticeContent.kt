/*
 * Renders one of two fixed notices. Kind 0 is a small, muted note that update packages are
 * verified before Android's install prompt. Any other kind is a Notice that AI requests go to the
 * configured address. The companion keeps one shared instance of each.
 */
package app.expense.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import s0.compose

class NoticeContent(val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (p2 as Composer).compose { when (kind) {
            0 -> Text(
                "更新包在下载完成后校验包名、版本号与签名，再交由安卓系统弹出安装确认；正式渠道与测试渠道签名不同，不能互相覆盖。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            2 -> Text("标签", style = MaterialTheme.typography.labelMedium)
            else -> Notice("AI 会将本次请求及必要业务信息发送至以上地址。请使用可信服务；本机空间调用使用个人 Key。")
        } }
    }

    companion object {
        /**
         * Shared instances, so callers can pass them as content without allocating a new lambda
         * each time.
         */
        @JvmField val updateNotice = NoticeContent(0)
        @JvmField val aiNotice = NoticeContent(1)
        // Written: the field TextStyleTokens.chipLabel reads, a chip's label.
        @JvmField val chipLabel = NoticeContent(2)
    }
}
