// Written: the lost bodies behind the first commit's composable holders (TextStyleTokens, ColorTokens, ThemeTokens,
// SurfaceTokens, TypographyTokens, ButtonStyleKeys, EmptySectionLambdas, ComposableSlots). Each body is written from
// its field's name and from the slot its reader puts it in: a label is a short text of our own wording, an icon slot
// an icon, a list item a row. The labels are ours.
package app.expense.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.FunctionBase
import s0.compose

/**
 * One body for a holder's `A0.d_2`. [arity] 2 is for a plain slot (icon button content), 3 for a scoped one
 * (a button's row, a lazy list item); the scope is not used.
 */
open class TokenBody(override val arity: Int, internal val body: @Composable () -> Unit) : FunctionBase<Any?>,
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(c: Any?, changed: Any?): Any? { (c as Composer).compose(body); return Unit }
    override fun invoke(scope: Any?, c: Any?, changed: Any?): Any? { (c as Composer).compose(body); return Unit }
}

private enum class TokenStyle { DISPLAY_L, DISPLAY_M, DISPLAY_S, HEADLINE_L, HEADLINE_M, TITLE_L, TITLE_M, TITLE_S, BODY_L, BODY_M, BODY_S, LABEL_L, LABEL_M, LABEL_S }

@Composable
private fun styleOf(style: TokenStyle): TextStyle = with(MaterialTheme.typography) {
    when (style) {
        TokenStyle.DISPLAY_L -> displayLarge
        TokenStyle.DISPLAY_M -> displayMedium
        TokenStyle.DISPLAY_S -> displaySmall
        TokenStyle.HEADLINE_L -> headlineLarge
        TokenStyle.HEADLINE_M -> headlineMedium
        TokenStyle.TITLE_L -> titleLarge
        TokenStyle.TITLE_M -> titleMedium
        TokenStyle.TITLE_S -> titleSmall
        TokenStyle.BODY_L -> bodyLarge
        TokenStyle.BODY_M -> bodyMedium
        TokenStyle.BODY_S -> bodySmall
        TokenStyle.LABEL_L -> labelLarge
        TokenStyle.LABEL_M -> labelMedium
        TokenStyle.LABEL_S -> labelSmall
    }
}

/** A label in a named style; [emphasis] bolds it, [tone] picks a colour from the scheme (0 plain). */
private fun label(text: String, style: TokenStyle = TokenStyle.LABEL_L, emphasis: Boolean = false, tone: Int = 0) = TokenBody(3) {
    val scheme = MaterialTheme.colorScheme
    val color = when (tone) {
        1 -> scheme.onSurfaceVariant
        2 -> scheme.error
        3 -> scheme.primary
        4 -> scheme.tertiary
        5 -> scheme.onSurface.copy(alpha = 0.38f)
        else -> Color.Unspecified
    }
    Text(text, color = color, style = styleOf(style), fontWeight = if (emphasis) FontWeight.SemiBold else null)
}

private fun icon(vector: ImageVector, description: String) = TokenBody(2) { Icon(vector, description) }

/** A list row: a section header with the app's padding. */
private fun headerRow(text: String) = TokenBody(3) {
    Text(text, modifier = Modifier.fillMaxWidth().padding(top = 8.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

private fun gapRow(height: Int) = TokenBody(3) { Spacer(Modifier.height(height.dp)) }

private val dividerRow = TokenBody(3) { HorizontalDivider() }

object StyleBlock {
    @JvmField val displayLarge = label("AI报销", TokenStyle.DISPLAY_L)
    @JvmField val displayMedium = label("AI报销", TokenStyle.DISPLAY_M)
    @JvmField val displaySmall = label("AI报销", TokenStyle.DISPLAY_S)
    /** An icon button's content (the enterprise refresh). */
    @JvmField val headlineSmall = icon(Icons.Outlined.Refresh, "刷新")
    @JvmField val subtitleSmall = label("详情", TokenStyle.TITLE_S, tone = 1)
    @JvmField val snackbarText = label("已完成", TokenStyle.BODY_M)
}

object ColorBlock {
    @JvmField val headlineLarge = label("费用", TokenStyle.HEADLINE_L)
    @JvmField val headlineMedium = label("报销", TokenStyle.HEADLINE_M)
    @JvmField val titleLarge = label("概览", TokenStyle.TITLE_L)
    @JvmField val titleMedium = label("明细", TokenStyle.TITLE_M)
    @JvmField val titleSmall = label("备注", TokenStyle.TITLE_S)
    @JvmField val buttonLarge = label("确定")
    @JvmField val buttonMedium = label("取消")
    @JvmField val buttonSmall = label("更多", TokenStyle.LABEL_M)
    @JvmField val hintText = label("请输入", TokenStyle.BODY_M, tone = 1)
    @JvmField val helperText = label("选填", TokenStyle.BODY_S, tone = 1)
    @JvmField val errorText = label("出错了", TokenStyle.BODY_S, tone = 2)
    @JvmField val successText = label("已保存", TokenStyle.BODY_S, tone = 3)
    @JvmField val warningText = label("请注意", TokenStyle.BODY_S, tone = 4)
    @JvmField val infoText = label("提示", TokenStyle.BODY_S, tone = 1)
    @JvmField val counterText = label("0", TokenStyle.LABEL_S, tone = 1)
    @JvmField val prefixText = label("¥", TokenStyle.BODY_L)
    @JvmField val suffixText = label("元", TokenStyle.BODY_L)
    @JvmField val menuItemText = label("选项", TokenStyle.BODY_L)
    @JvmField val menuItemDisabled = label("不可用", TokenStyle.BODY_L, tone = 5)
    @JvmField val dialogTitle = label("请确认", TokenStyle.TITLE_L)
    @JvmField val dialogBody = label("确定继续吗？", TokenStyle.BODY_M)
    @JvmField val toolbarTitle = label("AI报销", TokenStyle.TITLE_L)
    @JvmField val tooltipText = label("说明", TokenStyle.BODY_S)
    @JvmField val badgeText = label("新", TokenStyle.LABEL_S)
    /** A text button's label: leaves the enterprise space for the local one. */
    @JvmField val navLabelSelected = label("使用本机空间")
    @JvmField val navLabelUnselected = label("企业空间")
    /** An icon button's content (the enterprise refresh). */
    @JvmField val background = icon(Icons.Outlined.Refresh, "刷新")
}

object TypographyBlock {
    @JvmField val bodyLarge = label("内容", TokenStyle.BODY_L)
    @JvmField val bodyMedium = label("内容", TokenStyle.BODY_M)
    @JvmField val bodySmall = label("内容", TokenStyle.BODY_S)
    @JvmField val labelLarge = label("标签", TokenStyle.LABEL_L)
    @JvmField val labelMedium = label("标签", TokenStyle.LABEL_M)
    @JvmField val labelSmall = label("标签", TokenStyle.LABEL_S)
    @JvmField val titleLargeEmphasis = label("概览", TokenStyle.TITLE_L, true)
    @JvmField val titleMediumEmphasis = label("明细", TokenStyle.TITLE_M, true)
    @JvmField val titleSmallEmphasis = label("备注", TokenStyle.TITLE_S, true)
    @JvmField val bodyLargeEmphasis = label("内容", TokenStyle.BODY_L, true)
    @JvmField val bodyMediumEmphasis = label("内容", TokenStyle.BODY_M, true)
    @JvmField val bodySmallEmphasis = label("内容", TokenStyle.BODY_S, true)
    @JvmField val labelLargeEmphasis = label("标签", TokenStyle.LABEL_L, true)
    @JvmField val labelMediumEmphasis = label("标签", TokenStyle.LABEL_M, true)
    @JvmField val labelSmallEmphasis = label("标签", TokenStyle.LABEL_S, true)
    @JvmField val captionLarge = label("说明", TokenStyle.BODY_S, tone = 1)
    @JvmField val captionMedium = label("说明", TokenStyle.LABEL_M, tone = 1)
    @JvmField val captionSmall = label("说明", TokenStyle.LABEL_S, tone = 1)
    @JvmField val overlineLarge = label("分类", TokenStyle.LABEL_L, tone = 1)
    @JvmField val overlineMedium = label("分类", TokenStyle.LABEL_M, tone = 1)
    @JvmField val overlineSmall = label("分类", TokenStyle.LABEL_S, tone = 1)
    /** A row of the settings list: the header above its last section. */
    @JvmField val subtitleLarge = headerRow("更多设置")
    @JvmField val subtitleMedium = label("小标题", TokenStyle.TITLE_M, tone = 1)
    /** A text button's label: edit the expense rules. */
    @JvmField val linkLarge = label("修改规则")
    @JvmField val linkMedium = label("查看", TokenStyle.LABEL_M, tone = 3)
    @JvmField val linkSmall = label("查看", TokenStyle.LABEL_S, tone = 3)
    @JvmField val quoteLarge = label("“”", TokenStyle.BODY_L, tone = 1)
    @JvmField val quoteMedium = label("“”", TokenStyle.BODY_M, tone = 1)
    /** An icon button's content (an action menu). */
    @JvmField val actionIconContent = icon(Icons.Outlined.MoreVert, "更多操作")
    /** A button's label: save the rule switches. */
    @JvmField val saveRulesContent = label("保存规则")
}

/** The contents SurfaceTokens and TypographyTokens hold (a type of their own, as those holders declare it). */
class ComposableContents private constructor(content: TokenBody) : TokenBody(content.arity, content.body) {
    companion object {
        @JvmField val HINT_CONTENT = ComposableContents(label("请输入", TokenStyle.BODY_M, tone = 1))
        @JvmField val ERROR_CONTENT = ComposableContents(label("出错了", TokenStyle.BODY_M, tone = 2))
        @JvmField val SUCCESS_CONTENT = ComposableContents(label("已完成", TokenStyle.BODY_M, tone = 3))
        @JvmField val WARNING_CONTENT = ComposableContents(label("请注意", TokenStyle.BODY_M, tone = 4))
        @JvmField val TITLE_CONTENT = ComposableContents(label("标题", TokenStyle.TITLE_M))
        @JvmField val SUBTITLE_CONTENT = ComposableContents(label("副标题", TokenStyle.TITLE_S, tone = 1))
        @JvmField val BODY_CONTENT = ComposableContents(label("内容", TokenStyle.BODY_M))
    }
}

object ButtonStyleContent {
    @JvmField val buttonContent01 = label("确定")
    @JvmField val buttonContent02 = label("取消")
    @JvmField val buttonContent03 = label("保存")
    @JvmField val buttonContent04 = label("删除")
    @JvmField val buttonContent05 = label("返回")
    @JvmField val buttonContent06 = label("下一步")
    @JvmField val buttonContent07 = label("完成")
    @JvmField val buttonContent08 = label("重试")
    @JvmField val buttonContent09 = label("关闭")
    @JvmField val buttonContent10 = label("提交")
    /** An outlined button's label: send the request of the export notice. */
    @JvmField val confirmButtonContent = label("确认发送")
}

object SectionBodies {
    @JvmField val section01 = gapRow(8)
    @JvmField val section02 = dividerRow
    @JvmField val section03 = headerRow("基本信息")
    @JvmField val section04 = headerRow("费用明细")
    @JvmField val section05 = headerRow("附件")
    @JvmField val section06 = headerRow("审批记录")
    @JvmField val section07 = headerRow("备注")
    @JvmField val section08 = headerRow("发票")
    @JvmField val section09 = headerRow("关联单据")
    @JvmField val section10 = headerRow("其他")
    // The rows and labels that readers of EmptySectionLambdas ask for.
    @JvmField val spacer = gapRow(12)
    @JvmField val divider = dividerRow
    @JvmField val footer = gapRow(24)
    @JvmField val separator = dividerRow
    @JvmField val groupsHeader = headerRow("成员分组")
    @JvmField val emptyState = TokenBody(3) {
        Text("暂无成员", modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    @JvmField val firstTextButtonLabel = label("取消")
    @JvmField val secondTextButtonLabel = label("稍后")
    @JvmField val buttonLabel = label("确定")
}

/** The gradient of the logo badge (`ComposableSlots` kind 3), as packed colours. */
object BrandPalette {
    @JvmField val gradientStart: Long = Color(0xFF1D5BF0).value.toLong()
    @JvmField val gradientEnd: Long = Color(0xFF3D7CFF).value.toLong()
}
