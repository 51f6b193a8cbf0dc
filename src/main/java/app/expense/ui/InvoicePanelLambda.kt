/*
 * Produces the composable content for an invoice's action panel and for an import progress card,
 * selected by caseIndex. Case 1 wraps case 0: it builds a new caseIndex-0 instance from the same
 * fields and hands it to MoneyFormat.Panel titled "操作". Case 0 picks its buttons from whether the
 * entity has an expenseId and whether editing is allowed; the else branch, which the second
 * constructor always selects, derives a status message from the import phase and shows progress or
 * attachments, one row per invoice and a footer action. Click actions are read back with
 * composer.H() and stored with b0 only when a compared key changed or H() returned `empty`.
 */
package app.expense.ui

import app.claim.InvoiceEntity
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim2.InvoiceImport
import app.claim2.ImportStatus

/**
 * Fields carry different meanings per constructor: model holds an InvoiceEntity or an AppUiState,
 * state a j4.a_2 action or an InvoiceImport, viewModel an s0.U_2 or a WorkspaceViewModel; in the
 * import branch editable means importing and expanded means blocked.
 */
class InvoicePanelLambda : j4.f_2 {
  val caseIndex: Int
  val model: Any?
  val editable: Boolean
  val expanded: Boolean
  val state: Any?
  val onClick: j4.c_2?
  val pageState: s0.U_2?
  val viewModel: Any?

  constructor(
      entity: InvoiceEntity?,
      editable: Boolean,
      expanded: Boolean,
      onAction: j4.a_2?,
      onClick: j4.c_2?,
      pageState: s0.U_2?,
      extraState: s0.U_2?,
      caseIndex: Int,
  ) {
    this.caseIndex = caseIndex
    model = entity
    this.editable = editable
    this.expanded = expanded
    // onAction is kept in state; case 0 passes it straight to the start button and case 1 forwards
    // it into the nested instance.
    state = onAction
    this.onClick = onClick
    this.pageState = pageState
    // extraState is kept in viewModel; case 0 casts it back to s0.U_2 for StateActionLambda index
    // 1.
    viewModel = extraState
  }

  constructor(
      editable: Boolean,
      uiState: AppUiState?,
      importItem: InvoiceImport?,
      workspaceViewModel: WorkspaceViewModel?,
      pageState: s0.U_2?,
      expanded: Boolean,
      onClick: j4.c_2?,
  ) {
    // This constructor always selects the import branch, because any index other than 0 or 1
    // reaches the else case.
    caseIndex = 2
    this.editable = editable
    model = uiState
    state = importItem
    viewModel = workspaceViewModel
    this.pageState = pageState
    this.expanded = expanded
    this.onClick = onClick
  }

  /**
   * The composer arrives in p2 and the flags in p3 for every branch.
   */
  public override fun `invoke`(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseIndex) {
    0 -> {
      val composer = p2 as s0.o_2
      val changed = (p3 as Number).toInt()
      // Skipped only when changed and 0x11 equals 16 and composer.y() is true, so 0x10 or 0x30 can
      // skip while 0x11 never does.
      if (!((changed and 0x11) == 16 && composer.y())) {
        val entity = model as InvoiceEntity
        val empty = s0.l_2.a
        val base = E0.l_2.a
        val expenseId = entity.expenseId
        val canEdit = editable
        val onEntityAction = onClick
        // Unlinked editable entities get a start or primary button plus a secondary one; linked
        // entities get a linked button and, if editable, a toggle; unlinked read-only entities get
        // nothing here.
        if (expenseId == null && canEdit) {
          // Every branch opens composer.R with its own constant and ends with composer.p(false);
          // keep these paired when adding or moving buttons.
          composer.R(235732803)
          // When expanded, the start button runs the stored state action directly, with no
          // remembered wrapper.
          if (expanded) {
            composer.R(235766159)
            val fullWidth = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
            val buttonContent = InvoiceActionContents.startActionContent
            p0.x0_2.b(state as j4.a_2?, fullWidth, false, null, null, null, null, null, null, buttonContent, composer,
                805306416, 508)
            composer.p(false)
          } else {
            composer.R(235897320)
            composer.R(-962220481)
            // The primary action is rebuilt when composer.f reports onEntityAction or entity as
            // changed, or H() returns `empty`; EntityActionLambda index 1 selects its behaviour.
            val primaryKeysChanged = composer.f(onEntityAction) or composer.f(entity)
            var primaryRemembered = composer.H()
            if (primaryKeysChanged || primaryRemembered === empty) {
              primaryRemembered = EntityActionLambda(onEntityAction, entity, 1)
              composer.b0(primaryRemembered)
            }
            val primaryAction = primaryRemembered as j4.a_2
            composer.p(false)
            p0.x0_2.b(primaryAction, androidx.compose.foundation.layout.c_2.b(base, 1.0f), false, null, null,
                null, null, null, null, InvoiceActionContents.primaryActionContent, composer, 805306416, 508)
            composer.p(false)
          }
          composer.R(-962215274)
          val secondaryKeysChanged = composer.f(onEntityAction) or composer.f(entity)
          var secondaryRemembered = composer.H()
          if (secondaryKeysChanged || secondaryRemembered === empty) {
            // Same rule as the primary action, with EntityActionLambda index 2.
            secondaryRemembered = EntityActionLambda(onEntityAction, entity, 2)
            composer.b0(secondaryRemembered)
          }
          val secondaryAction = secondaryRemembered as j4.a_2
          composer.p(false)
          p0.x0_2.h(secondaryAction, androidx.compose.foundation.layout.c_2.b(base, 1.0f), false, null, null, null,
              null, null, null, InvoiceActionContents.secondaryActionContent, composer, 805306416, 508)
          composer.p(false)
        } else if (expenseId != null) {
          composer.R(236244210)
          composer.R(-962209416)
          val linkedKeysChanged = composer.f(onEntityAction) or composer.f(entity)
          var linkedRemembered = composer.H()
          if (linkedKeysChanged || linkedRemembered === empty) {
            // Linked entities use EntityActionLambda index 3 under the same key comparison.
            linkedRemembered = EntityActionLambda(onEntityAction, entity, 3)
            composer.b0(linkedRemembered)
          }
          val linkedAction = linkedRemembered as j4.a_2
          composer.p(false)
          p0.x0_2.h(linkedAction, androidx.compose.foundation.layout.c_2.b(base, 1.0f), false, null, null, null,
              null, null, null, InvoiceActionContents.linkedActionContent, composer, 805306416, 508)
          if (canEdit) {
            composer.R(-962204633)
            var toggleRemembered = composer.H()
            // The toggle is built only when H() returns `empty`; pageState is not compared, so a
            // later pageState does not replace the stored action.
            if (toggleRemembered === empty) {
              toggleRemembered = StateActionLambda(pageState, 0)
              composer.b0(toggleRemembered)
            }
            val toggleAction = toggleRemembered as j4.a_2
            composer.p(false)
            p0.x0_2.g(toggleAction, androidx.compose.foundation.layout.c_2.b(base, 1.0f), false, null, null,
                null, null, null, null, InvoiceActionContents.toggleActionContent, composer, 805306422, 508)
          }
          composer.p(false)
        } else {
          composer.R(236515212)
          composer.p(false)
        }
        composer.R(-962201226)
        // Read-only entities see the notice "当前票据仅可查看。" (this invoice is view-only) instead of the
        // extra button below.
        if (!canEdit) {
          p0.y2_2.b("当前票据仅可查看。", null, 0L, 0L, null,
              null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
        composer.p(false)
        if (canEdit) {
          composer.R(-962198553)
          var extraRemembered = composer.H()
          if (extraRemembered === empty) {
            // Built once from viewModel cast to s0.U_2 with StateActionLambda index 1, again
            // without key comparison.
            extraRemembered = StateActionLambda(viewModel as s0.U_2?, 1)
            composer.b0(extraRemembered)
          }
          val extraAction = extraRemembered as j4.a_2
          composer.p(false)
          p0.x0_2.h(extraAction, androidx.compose.foundation.layout.c_2.b(base, 1.0f), false, null, null, null,
              null, null, null, InvoiceActionContents.extraActionContent, composer, 805306422, 508)
        }
      } else {
        composer.M()
      }
      V3.n_2.a
    }
    1 -> {
      val composer = p2 as s0.o_2
      val changed = (p3 as Number).toInt()
      if (!((changed and 0x11) == 16 && composer.y())) {
        val entity = model as InvoiceEntity
        // Recreates the panel body as a caseIndex-0 instance from the same fields and wraps it
        // under key 1350127348 for MoneyFormat.Panel.
        val toggleState = pageState
        val extraState = viewModel as s0.U_2?
        MoneyFormat.Panel("操作", A0.i_2.b(1350127348, InvoicePanelLambda(entity, editable, expanded, state as j4.a_2?,
            onClick, toggleState, extraState, 0), composer), composer, 54, 0)
      } else {
        composer.M()
      }
      V3.n_2.a
    }
    else -> {
      val composer = p2 as s0.o_2
      val changed = (p3 as Number).toInt()
      if (!((changed and 0x11) == 16 && composer.y())) {
        val importItem = state as InvoiceImport
        val isBlocked = expanded
        val importing = editable
        val uiState = model as AppUiState
        val invoices = importItem.invoices
        val status = importItem.phase
        // Priority: importing shows uiState.importLabel or "正在处理"; REVIEW shows the count, e.g. 2
        // invoices gives "2 张待核对"; FAILED shows the error or a retry-or-manual hint when blank;
        // other phases show a non-blank error, else "正在保留原件" when blocked with a null file, else
        // "等待处理".
        val message = if (importing) {
          uiState.importLabel ?: "正在处理"
        } else if (status == ImportStatus.REVIEW) {
          "${invoices.size} 张待核对"
        } else {
          val importMessage = importItem.error
          if (status == ImportStatus.FAILED) {
            if (importMessage.isBlank()) "未完成，可重试或手工填写" else importMessage
          } else if (importMessage.isBlank()) {
            if (isBlocked && importItem.file == null) "正在保留原件" else "等待处理"
          } else {
            importMessage
          }
        }
        val base = E0.l_2.a
        composer.R(-1136185906)
        var semanticsRemembered = composer.H()
        val empty = s0.l_2.a
        if (semanticsRemembered === empty) {
          // The semantics lambda has no keys, so it is built once with index 27 and then reused.
          semanticsRemembered = SemanticsLambda(27)
          composer.b0(semanticsRemembered)
        }
        val semanticsProperties = semanticsRemembered as j4.c_2
        composer.p(false)
        val messageModifier = k1.l_2.a(base, false, semanticsProperties)
        val captionStyle = (composer.k(p0.B2_2.a) as p0.A2_2).l
        val messageColor: Long
        // FAILED uses the theme's w color and every other phase its s color; each choice opens its
        // own R group before reading the theme.
        if (status == ImportStatus.FAILED) {
          composer.R(-1136180401)
          messageColor = (composer.k(p0.N_2.a) as p0.L_2).w
        } else {
          composer.R(-1136179206)
          messageColor = (composer.k(p0.N_2.a) as p0.L_2).s
        }
        composer.p(false)
        p0.y2_2.b(message, messageModifier, messageColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, captionStyle, composer, 0, 0, 65528)
        val workspaceViewModel = viewModel as WorkspaceViewModel
        // While importing, a full-width p0.x1_2.c element and a button bound to
        // workspaceViewModel.cancelImport appear; the reference is rebuilt when composer.h reports
        // the view model changed.
        if (importing) {
          composer.R(-861766641)
          p0.x1_2.c(androidx.compose.foundation.layout.c_2.b(base, 1.0f), 0L, 0L, 0, 0.0f, composer, 6)
          composer.R(-1136174207)
          val viewModelChanged = composer.h(workspaceViewModel)
          var pauseRemembered = composer.H()
          if (viewModelChanged || pauseRemembered === empty) {
            val pauseReference = ViewModelFunctionReference(0, workspaceViewModel, WorkspaceViewModel::class.java,
                "cancelImport", "cancelImport()V", 0, 1)
            composer.b0(pauseReference)
            pauseRemembered = pauseReference
          }
          val cancelImport = pauseRemembered as p4.e_2
          composer.p(false)
          p0.x0_2.h(cancelImport as j4.a_2, null, false, null, null, null, null, null, null,
              ImportActionContents.pauseContent, composer, 805306368, 510)
          composer.p(false)
        } else if (status != ImportStatus.REVIEW) {
          composer.R(-861543069)
          Z.I_2.a(null, Z.j_2.g(8f), null, 0, 0, null,
              A0.i_2.b(-1708017906, AttachmentsSection(workspaceViewModel, importItem, uiState, isBlocked), composer),
              composer, 1572912, 61)
          composer.p(false)
        } else {
          composer.R(-861153864)
          composer.p(false)
        }
        composer.R(-1136156346)
        // One full-width button per invoice, passing its index to InvoiceRowLambda; each item's
        // action is keyed on onClick and that entity.
        invoices.forEachIndexed { index, invoice ->
          val entity = invoice as InvoiceEntity
          // Rows stay clickable unless the workspace is busy outside of review
          val rowEnabled = !(uiState.busy && status != ImportStatus.REVIEW)
          val rowModifier = androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.b(base,
              1.0f), 48f, 0.0f, 2)
          composer.R(1304747115)
          val onEntityAction = onClick
          val rowKeysChanged = composer.f(onEntityAction) or composer.f(entity)
          var rowRemembered = composer.H()
          if (rowKeysChanged || rowRemembered === empty) {
            // Rows open their invoice through EntityActionLambda index 4.
            rowRemembered = EntityActionLambda(onEntityAction, entity, 4)
            composer.b0(rowRemembered)
          }
          val openInvoice = rowRemembered as j4.a_2
          composer.p(false)
          p0.x0_2.g(openInvoice, rowModifier, rowEnabled, null, null, null, null, null, null,
              A0.i_2.b(-626925614, InvoiceRowLambda(index, entity, 2), composer), composer, 805306416, 504)
        }
        composer.p(false)
        if (!importing) {
          composer.R(-1136141027)
          val actionState = pageState
          // The footer action is rebuilt when pageState or the import item compares as changed.
          val actionKeysChanged = composer.f(actionState) or composer.h(importItem)
          var actionRemembered = composer.H()
          if (actionKeysChanged || actionRemembered === empty) {
            actionRemembered = WorkspaceLambda(15, importItem, actionState)
            composer.b0(actionRemembered)
          }
          val importAction = actionRemembered as j4.a_2
          composer.p(false)
          // Enabled only when not blocked and not (busy outside REVIEW); e.g. busy during REVIEW
          // with isBlocked false stays enabled, while busy in FAILED is disabled.
          p0.x0_2.h(importAction, null, !(isBlocked || uiState.busy && status != ImportStatus.REVIEW), null, null,
              null, null, null, null, ImportActionContents.footerContent, composer, 805306368, 506)
        }
      } else {
        composer.M()
      }
      V3.n_2.a
    }
  }
}
