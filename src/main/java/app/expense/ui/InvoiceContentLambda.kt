/*
 * Renders one of four small composable blocks chosen by caseIndex, using value and content as that
 * block's inputs: a period summary column, a single sized icon, a header card with an update-check
 * caption, and an icon on a tinted circle-like box. invoke takes the composer in p1 and a flags
 * number in p2; each branch either draws its body or, under the skip test, only calls
 * composer.M(), then returns V3.n_2.a. Every layout node follows one sequence: build the policy,
 * read P and m(), call V(), create via nodeFactory or call e0(), set policy, locals, key hash and
 * modifier, emit children, then p(true). value is a money amount in branch 0 and is passed in the
 * color argument position in every other branch.
 */
package app.expense.ui

import icons.AppIcons
import items.IconItem
import app.update.UpdateStatus
import java.util.ArrayList

/**
 * content must be an ArrayList for case 0, an ImageVector for case 1, an UpdateStatus for case 2
 * and an IconItem for any other index, otherwise the casts in invoke throw ClassCastException.
 */
class InvoiceContentLambda(
    val value: Long,
    val `content`: Any?,
    val caseIndex: Int,
) : j4.e_2 {
  /**
   * Only reorders the arguments, content first; both constructors produce identical instances.
   */
  constructor(`content`: Any?, value: Long, caseIndex: Int) : this(value, `content`, caseIndex)

  /**
   * Any caseIndex other than 0, 1 or 2 falls through to the final icon-box branch.
   */
  public override fun `invoke`(p1: Any?, p2: Any?): Any? = when (caseIndex) {
    0 -> {
      val composer = p1 as s0.o_2
      val changed = (p2 as Number).toInt()
      // The body is skipped only when changed and 3 equals 2 and composer.y() is true; for example
      // changed = 6 gives 6 and 3 = 2, so with y() true the branch just calls composer.M().
      if (!((changed and 3) == 2 && composer.y())) {
        val cardModifier = androidx.compose.foundation.layout.b_2.h(E0.l_2.a, 20f)
        // Column node holding the period summary
        val columnPolicy = Z.t_2.a(Z.j_2.g(6f), E0.b_2.V, composer, 6)
        val compoundKey = composer.P
        val locals = composer.m()
        val nodeModifier = E0.a_2.d(cardModifier, composer)
        val nodeFactory = d1.j_2.b
        composer.V()
        // composer.O chooses between creating the node through nodeFactory and calling e0(); the
        // property setters below run in both cases.
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(d1.j_2.f, columnPolicy, composer)
        s0.d_2.R(d1.j_2.e, locals, composer)
        val setKeyHash = d1.j_2.g
        // The key hash is written when composer.O is set or when composer.H() no longer equals the
        // compoundKey read before V().
        if (composer.O || composer.H() != compoundKey) {
          A.f_2.s(compoundKey, composer, compoundKey, setKeyHash)
        }
        s0.d_2.R(d1.j_2.d, nodeModifier, composer)
        val typographyLocal = p0.B2_2.a
        val titleStyle = (composer.k(typographyLocal) as p0.A2_2).m
        val colorLocal = p0.N_2.a
        p0.y2_2.b("期间发生额", null, (composer.k(colorLocal) as p0.L_2).d, 0L, null, null, null,
            0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 6, 0, 65530)
        // The amount line formats value with CommonUi.money and derives its style from the
        // typography's c style through CommonUi.amountStyle.
        val amount = CommonUi.money(value)
        val amountStyle = CommonUi.amountStyle((composer.k(typographyLocal) as p0.A2_2).c)
        p0.y2_2.b(amount, null, (composer.k(colorLocal) as p0.L_2).d, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, amountStyle, composer, 0, 0, 65530)
        // Counts the expenses from the list size, so a list of 3 yields "3 笔费用 · 口径：费用发生日",
        // stating the total is based on the expense date; its color is the theme color passed
        // through L0.u_2.b with 0.75f.
        val amountLabel = "${(`content` as ArrayList<*>).size} 笔费用 · 口径：费用发生日"
        val captionStyle = (composer.k(typographyLocal) as p0.A2_2).l
        p0.y2_2.b(amountLabel, null, L0.u_2.b(0.75f, (composer.k(colorLocal) as p0.L_2).d), 0L, null, null, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, captionStyle, composer, 0, 0, 65530)
        // Pairs with the single V() call of this branch; removing it would leave the column's V()
        // unmatched.
        composer.p(true)
      } else {
        composer.M()
      }
      V3.n_2.a
    }
    1 -> {
      val composer = p1 as s0.o_2
      val changed = (p2 as Number).toInt()
      if (!((changed and 3) == 2 && composer.y())) {
        val iconModifier = androidx.compose.foundation.layout.c_2.h(androidx.compose.foundation.layout.b_2.h(E0.l_2.a,
            8f), 20f)
        // content is drawn with a modifier built from 8f and then 20f, and value is passed as the
        // icon's color argument.
        p0.g0_2.a(`content` as androidx.compose.ui.graphics.vector.ImageVector, null, iconModifier, value, composer, 432, 0)
      } else {
        composer.M()
      }
      V3.n_2.a
    }
    2 -> {
      val composer = p1 as s0.o_2
      val changed = (p2 as Number).toInt()
      if (!((changed and 3) == 2 && composer.y())) {
        // Builds the header card: an outer column with 12f spacing holding a row (icon box, title
        // column, chip) followed by the last-checked caption.
        val base = E0.l_2.a
        val cardModifier = androidx.compose.foundation.layout.b_2.h(base, 20f)
        val spacing = 12f
        val columnArrangement = Z.j_2.g(spacing)
        val startAlignment = E0.b_2.V
        // Outer column node
        val columnPolicy = Z.t_2.a(columnArrangement, startAlignment, composer, 6)
        val columnKey = composer.P
        val columnLocals = composer.m()
        val columnModifier = E0.a_2.d(cardModifier, composer)
        val nodeFactory = d1.j_2.b
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        val setMeasurePolicy = d1.j_2.f
        s0.d_2.R(setMeasurePolicy, columnPolicy, composer)
        val setLocals = d1.j_2.e
        s0.d_2.R(setLocals, columnLocals, composer)
        val setKeyHash = d1.j_2.g
        if (composer.O || composer.H() != columnKey) {
          A.f_2.s(columnKey, composer, columnKey, setKeyHash)
        }
        val setModifier = d1.j_2.d
        s0.d_2.R(setModifier, columnModifier, composer)
        // Row node: app badge and title column
        val centerVertically = E0.b_2.T
        // The row reuses the same 12f spacing and aligns children with E0.b_2.T, hence its flags
        // 54 rather than 6.
        val rowPolicy = Z.g0_2.b(Z.j_2.g(spacing), centerVertically, composer, 54)
        val rowKey = composer.P
        val rowLocals = composer.m()
        val rowModifier = E0.a_2.d(base, composer)
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(setMeasurePolicy, rowPolicy, composer)
        s0.d_2.R(setLocals, rowLocals, composer)
        if (composer.O || composer.H() != rowKey) {
          A.f_2.s(rowKey, composer, rowKey, setKeyHash)
        }
        s0.d_2.R(setModifier, rowModifier, composer)
        val rowScope = Z.j0_2.a
        val badgeSize = androidx.compose.foundation.layout.c_2.h(base, 46f)
        val accent = value
        // The icon box is a 46f square whose background is accent at 0.1f, with 14f passed to
        // e0.e_2.a for its shape.
        val badgeModifier = androidx.compose.foundation.a_2.b(badgeSize, L0.u_2.b(0.1f, accent), e0.e_2.a(14f))
        // Box node for the app badge
        val boxPolicy = Z.n_2.e(E0.b_2.N, false)
        val boxKey = composer.P
        val boxLocals = composer.m()
        val boxModifier = E0.a_2.d(badgeModifier, composer)
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(setMeasurePolicy, boxPolicy, composer)
        s0.d_2.R(setLocals, boxLocals, composer)
        if (composer.O || composer.H() != boxKey) {
          A.f_2.s(boxKey, composer, boxKey, setKeyHash)
        }
        s0.d_2.R(setModifier, boxModifier, composer)
        p0.g0_2.a(AppIcons.logo(), null, androidx.compose.foundation.layout.c_2.h(base, 24f), accent, composer, 432, 0)
        // Matches the icon box's V(); the title column that follows is therefore a sibling inside
        // the row.
        composer.p(true)
        // Title column node
        val titleModifier = rowScope.a(1.0f, true)
        val titlePolicy = Z.t_2.a(Z.j_2.g(2f), startAlignment, composer, 6)
        val titleKey = composer.P
        val titleLocals = composer.m()
        val titleNodeModifier = E0.a_2.d(titleModifier, composer)
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(setMeasurePolicy, titlePolicy, composer)
        s0.d_2.R(setLocals, titleLocals, composer)
        if (composer.O || composer.H() != titleKey) {
          A.f_2.s(titleKey, composer, titleKey, setKeyHash)
        }
        s0.d_2.R(setModifier, titleNodeModifier, composer)
        val typographyLocal = p0.B2_2.a
        p0.y2_2.b("AI报销", null, accent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, (composer.k(typographyLocal) as p0.A2_2).h, composer, 6, 0, 65530)
        val versionStyle = (composer.k(typographyLocal) as p0.A2_2).k
        p0.y2_2.b("0.6.12 (27)", null, L0.u_2.b(0.8f, accent), 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, versionStyle, composer, 0, 0, 65530)
        composer.p(true)
        val chipColor = L0.u_2.b(0.12f, accent)
        // The chip background is accent at 0.12f and its content is BadgeContentLambda(accent),
        // wrapped by A0.i_2.b under a fixed key.
        p0.t2_2.a(null, e0.e_2.a(999f), chipColor, 0L, 0.0f, 0.0f, null,
            A0.i_2.b(-272865338, BadgeContentLambda(accent), composer), composer, 12582912, 121)
        // Three p(true) calls in this branch so far match the box, the title column and now the
        // row; the last one below matches the outer column.
        composer.p(true)
        val lastCheckedAt = (`content` as UpdateStatus).lastCheckedAt
        // A null lastCheckedAt shows "本次进入正在检查" (check in progress on this entry); otherwise the
        // value is converted with toLong() and formatted by CommonUi.dateTime.
        val checkedText = lastCheckedAt?.let { CommonUi.dateTime(it.toLong()) } ?: "本次进入正在检查"
        val checkedLabel = "最近检查：" + checkedText
        val captionStyle = (composer.k(typographyLocal) as p0.A2_2).l
        p0.y2_2.b(checkedLabel, null, L0.u_2.b(0.75f, accent), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, captionStyle, composer, 0, 0, 65530)
        composer.p(true)
      } else {
        composer.M()
      }
      V3.n_2.a
    }
    else -> {
      val composer = p1 as s0.o_2
      val changed = (p2 as Number).toInt()
      if (!((changed and 3) == 2 && composer.y())) {
        val base = E0.l_2.a
        // A 42f square filled with value at 0.12f, using e0.e_2.a as its shape.
        val circleModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.h(base, 42f),
            L0.u_2.b(0.12f, value), e0.e_2.a)
        // Box node for the round icon background
        val boxPolicy = Z.n_2.e(E0.b_2.N, false)
        val boxKey = composer.P
        val boxLocals = composer.m()
        val boxModifier = E0.a_2.d(circleModifier, composer)
        val nodeFactory = d1.j_2.b
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(d1.j_2.f, boxPolicy, composer)
        s0.d_2.R(d1.j_2.e, boxLocals, composer)
        val setKeyHash = d1.j_2.g
        if (composer.O || composer.H() != boxKey) {
          A.f_2.s(boxKey, composer, boxKey, setKeyHash)
        }
        s0.d_2.R(d1.j_2.d, boxModifier, composer)
        // content must be an IconItem; its icon is drawn at 21f inside the box with value as the
        // color argument.
        val iconItem = `content` as IconItem
        val iconModifier = androidx.compose.foundation.layout.c_2.h(base, 21f)
        p0.g0_2.a(iconItem.icon, null, iconModifier, value, composer, 432, 0)
        composer.p(true)
      } else {
        composer.M()
      }
      V3.n_2.a
    }
  }
}
