/*
 * Draws the lazy-list row for items[index], where kind fixes both the element type and the type of
 * actions. Kinds 0 and 2 render ApplicationEntity and kinds 1, 3 and 4 render ClaimEntity, all
 * through ExpenseCards.MoneyItemCard with different subtitles and icons. Kind 5 wraps an
 * InvoiceEntity in ExpenseCards.ItemCard, and any other kind wraps an AttachmentEntity in
 * ExpenseCards.SimpleCard. A mismatched list or actions type throws ClassCastException at the
 * cast.
 */
package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.AttachmentEntity
import app.claim.ClaimEntity
import app.claim.InvoiceEntity
import app.expense.ExpenseIconProvider
import java.util.ArrayList

class ItemRowContent(
    val items: ArrayList<*>,
    val actions: Any,
    val kind: Int,
) : Function4<androidx.compose.foundation.lazy.a_2, Int, s0.o_2, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: s0.o_2, changed: Int) {
    // dirty gains bits only where the caller left them unset: 4 or 2 for the scope, and 32 or 16
    // for the index.
    var dirty = changed
    // Worked case: changed = 128 with composer.f(scope) and composer.d(index) both false gives
    // 128|2|16 = 146, and 146 and 0x93 (147) = 146, so the early return is possible. changed = 0
    // gives 18, which fails the test, so bit 128 must come from the caller.
    if ((changed and 6) == 0) {
      dirty = (if (composer.f(scope)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
      dirty = dirty or (if (composer.d(index)) 32 else 16)
    }
    // Neither the scope nor the index changed: the row can be skipped
    if ((dirty and 0x93) == 146 && composer.y()) {
      composer.M()
      return
    }
    when (kind) {
      0 -> {
        val item = items[index] as ApplicationEntity
        composer.R(1600127191)
        val number = item.number
        // The subtitle here is a label plus the applicant. Kind 1 uses a label plus
        // paymentReference, kind 2 uses department and id, kind 3 uses id alone and kind 4 uses
        // paymentReference alone.
        val subtitle = "申请 · ${item.applicant}"
        val icon = X2.q_2.a()
        composer.R(2129830057)
        val onItemClick = actions as (ApplicationEntity) -> Unit
        // onClick is rebuilt and passed to composer.b0 only when composer.f flags the callback or
        // the item, or when composer.H() returned s0.l_2.a. Kinds 1 to 4 follow the same rule.
        val invalid = composer.f(onItemClick) or composer.f(item)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = ApplicationRowClick(onItemClick, item, 0)
          composer.b0(onClick)
        }
        composer.p(false)
        ExpenseCards.MoneyItemCard(number, subtitle, item.totalCents, item.status, icon, onClick as () -> Unit, composer, 0)
        composer.p(false)
      }
      1 -> {
        val item = items[index] as ClaimEntity
        composer.R(1600383251)
        val number = item.number
        val subtitle = "报销 · ${item.paymentReference}"
        val icon = ExpenseIconProvider.icon()
        composer.R(2129838627)
        val onItemClick = actions as (ClaimEntity) -> Unit
        val invalid = composer.f(onItemClick) or composer.f(item)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = ClaimRowClick(onItemClick, item, 0)
          composer.b0(onClick)
        }
        composer.p(false)
        ExpenseCards.MoneyItemCard(number, subtitle, item.totalCents, item.status, icon, onClick as () -> Unit, composer, 0)
        composer.p(false)
      }
      2 -> {
        val item = items[index] as ApplicationEntity
        composer.R(158800426)
        val number = item.number
        val subtitle = "${item.department} · ${item.id}"
        val icon = X2.q_2.a()
        composer.R(-1380347472)
        val onItemClick = actions as (ApplicationEntity) -> Unit
        val invalid = composer.f(onItemClick) or composer.f(item)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = ApplicationRowClick(onItemClick, item, 1)
          composer.b0(onClick)
        }
        composer.p(false)
        ExpenseCards.MoneyItemCard(number, subtitle, item.totalCents, item.status, icon, onClick as () -> Unit, composer, 0)
        composer.p(false)
      }
      3 -> {
        val item = items[index] as ClaimEntity
        composer.R(157878393)
        val number = item.number
        val icon = ExpenseIconProvider.icon()
        composer.R(-1380377494)
        val onItemClick = actions as (ClaimEntity) -> Unit
        val invalid = composer.f(onItemClick) or composer.f(item)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = ClaimRowClick(onItemClick, item, 1)
          composer.b0(onClick)
        }
        composer.p(false)
        ExpenseCards.MoneyItemCard(number, item.id, item.totalCents, item.status, icon, onClick as () -> Unit, composer, 0)
        composer.p(false)
      }
      4 -> {
        val item = items[index] as ClaimEntity
        composer.R(68634211)
        val number = item.number
        // Kind 4 is the only claim row that takes its icon from X2.a3_2.a(), and it passes 2 to
        // ClaimRowClick where kinds 1 and 3 pass 0 and 1.
        val icon = X2.a3_2.a()
        composer.R(1387689901)
        val onItemClick = actions as (ClaimEntity) -> Unit
        val invalid = composer.f(onItemClick) or composer.f(item)
        var onClick = composer.H()
        if (invalid || onClick === s0.l_2.a) {
          onClick = ClaimRowClick(onItemClick, item, 2)
          composer.b0(onClick)
        }
        composer.p(false)
        ExpenseCards.MoneyItemCard(number, item.paymentReference, item.totalCents, item.status, icon, onClick as () -> Unit, composer, 0)
        composer.p(false)
      }
      5 -> {
        val item = items[index] as InvoiceEntity
        composer.R(2018298299)
        ExpenseCards.ItemCard(null, A0.i_2.b(-1890479455, InvoiceRowContent(actions as (InvoiceEntity) -> Unit, item, 0), composer), composer, 48, 1)
        composer.p(false)
      }
      else -> {
        val item = items[index] as AttachmentEntity
        composer.R(2019008447)
        // For attachments, actions is a WorkspaceViewModel rather than a callback, and no click
        // object is computed here.
        ExpenseCards.SimpleCard(null, A0.i_2.b(-906406840, AttachmentRowContent(6, item, actions as WorkspaceViewModel), composer), composer, 48)
        composer.p(false)
      }
    }
  }
}
