/*
 * Renders one of three Compose bodies chosen by kind. Kind 0 lays out a key-status row made of an
 * icon box, a title and subtitle column, and a badge. Kind 1 shows a button wired to
 * WorkspaceViewModel.clearIssues. Any other kind shows a launch button, but only when configured
 * is true. viewModel is typed Any and cast inside each branch, so the kind and the object passed
 * must match; the secondary constructor fixes kind to 1 for a WorkspaceViewModel.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class ApiKeyConfigContent(
    val kind: Int,
    val viewModel: Any,
    val configured: Boolean,
) : Function2<s0.o_2, Int, Unit> {

  constructor(viewModel: WorkspaceViewModel, configured: Boolean) : this(1, viewModel, configured)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: s0.o_2, changed: Int) {
    when (kind) {
      0 -> {
          // Only bits 0 and 1 of changed are tested: changed = 2 or 6 with composer.y() true calls
          // composer.M() and emits nothing, while changed = 0, 1 or 3 always builds the row.
          if ((changed and 3) == 2 && composer.y()) composer.M()
          else {
        val modifier = E0.l_2.a
        val rowModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16)
        val rowAlignment = E0.b_2.T
        val rowPolicy = Z.g0_2.b(Z.j_2.g(12), rowAlignment, composer, 54)
        val rowKey = composer.P
        val rowLocals = composer.m()
        val rowMaterialized = E0.a_2.d(rowModifier, composer)
        val nodeFactory = d1.j_2.b
        // Emit the row node
        composer.V()
        // composer.O picks composer.l(nodeFactory) or composer.e0(). The same sequence of V, then
        // l or e0, then the measure-policy, locals, key and modifier setters repeats for the box
        // and the column, and a later composer.p(true) closes each one.
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        val setMeasurePolicy = d1.j_2.f
        s0.d_2.R(setMeasurePolicy, rowPolicy, composer)
        val setLocals = d1.j_2.e
        s0.d_2.R(setLocals, rowLocals, composer)
        val setCompositeKey = d1.j_2.g
        if (composer.O || composer.H() != rowKey) {
          A.f_2.s(rowKey, composer, rowKey, setCompositeKey)
        }
        val setModifier = d1.j_2.d
        s0.d_2.R(setModifier, rowMaterialized, composer)
        val rowScope = Z.j0_2.a
        val iconSize = androidx.compose.foundation.layout.c_2.h(modifier, 42)
        val colorScheme = p0.N_2.a
        // The icon box background and badgeColor come from the same L0.u_2.b(0.12F, scheme.a)
        // call, so the two share one tint.
        val iconBackground = androidx.compose.foundation.a_2.b(iconSize, L0.u_2.b(0.12F, (composer.k(colorScheme) as p0.L_2).a),
            e0.e_2.a(13))
        // Emit the icon box node
        val boxPolicy = Z.n_2.e(E0.b_2.N, false)
        val boxKey = composer.P
        val boxLocals = composer.m()
        val boxMaterialized = E0.a_2.d(iconBackground, composer)
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(setMeasurePolicy, boxPolicy, composer)
        s0.d_2.R(setLocals, boxLocals, composer)
        if (composer.O || composer.H() != boxKey) {
          A.f_2.s(boxKey, composer, boxKey, setCompositeKey)
        }
        s0.d_2.R(setModifier, boxMaterialized, composer)
        p0.g0_2.a(X2.S2_2.a(), null, androidx.compose.foundation.layout.c_2.h(modifier, 21),
            (composer.k(colorScheme) as p0.L_2).a, composer, 432, 0)
        // Closes the icon box; the p(true) calls after the box, the column and the row match the
        // three composer.V() calls, closing the most recently opened node first.
        composer.p(true)
        // Emit the text column node
        val columnModifier = rowScope.a(1.0F, true)
        val columnPolicy = Z.t_2.a(Z.j_2.g(2), E0.b_2.V, composer, 6)
        val columnKey = composer.P
        val columnLocals = composer.m()
        val columnMaterialized = E0.a_2.d(columnModifier, composer)
        composer.V()
        if (composer.O) {
          composer.l(nodeFactory)
        } else {
          composer.e0()
        }
        s0.d_2.R(setMeasurePolicy, columnPolicy, composer)
        s0.d_2.R(setLocals, columnLocals, composer)
        if (composer.O || composer.H() != columnKey) {
          A.f_2.s(columnKey, composer, columnKey, setCompositeKey)
        }
        s0.d_2.R(setModifier, columnMaterialized, composer)
        val title = if (configured) "本机已配置 Key" else "尚未配置 Key"
        val typography = p0.B2_2.a
        p0.y2_2.b(
            title,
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
            (composer.k(typography) as p0.A2_2).h,
            composer,
            0,
            0,
            65534,
        )
        // viewModel is cast to AppUiState only when configured is true. An unconfigured row can
        // therefore carry any object and shows the literal DeepSeek, while a configured one throws
        // ClassCastException unless it holds an AppUiState.
        val subtitle = if (configured) (viewModel as AppUiState).aiConfig.model else "DeepSeek"
        val subtitleStyle = (composer.k(typography) as p0.A2_2).l
        p0.y2_2.b(
            subtitle,
            null,
            (composer.k(colorScheme) as p0.L_2).s,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            2,
            0,
            null,
            subtitleStyle,
            composer,
            0,
            3120,
            55290,
        )
        composer.p(true)
        val badgeColor = L0.u_2.b(0.12F, (composer.k(colorScheme) as p0.L_2).a)
        p0.t2_2.a(
            null,
            e0.e_2.a(999),
            badgeColor,
            0L,
            0.0F,
            0.0F,
            null,
            A0.i_2.b(-279144225, KeyStatusLabel(configured), composer),
            composer,
            12582912,
            121,
        )
        composer.p(true)
      }
      }
      1 -> {
          if ((changed and 3) == 2 && composer.y()) composer.M()
          else {
        // The R(462741257)/p(false) pair brackets only the click lookup. A new bound reference to
        // owner::clearIssues is made and passed to composer.b0 only when composer.h(owner) is true
        // or composer.H() returned s0.l_2.a; otherwise the object from composer.H() is reused.
        composer.R(462741257)
        val owner = viewModel as WorkspaceViewModel
        val invalid = composer.h(owner)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          val reference: () -> Unit = owner::clearIssues
          composer.b0(reference)
          onClick = reference
        }
        composer.p(false)
        p0.x0_2.b(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            A0.i_2.b(-882739502, ClearIssuesLabel(2, configured), composer),
            composer,
            805306368,
            510,
        )
      }
      }
      else -> {
          if ((changed and 3) == 2 && composer.y()) composer.M()
          else if (configured) {
        composer.R(-1384730158)
        // viewModel must be a c.h here; LaunchAction(launcher, 0) is rebuilt under the same rule
        // as the clear-issues click.
        val launcher = viewModel as c.h
        val invalid = composer.h(launcher)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = LaunchAction(launcher, 0)
          composer.b0(onClick)
        }
        composer.p(false)
        p0.x0_2.h(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            ComposableContents.launchButtonContent,
            composer,
            805306368,
            510,
        )
      }
      }
    }
  }
}
