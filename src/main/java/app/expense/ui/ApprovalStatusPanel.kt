/*
 * Renders the action area for one application, and the integer kind picks which part is drawn.
 * Kind 0 draws the body. Any other kind wraps a new kind-0 instance, built from the same fields,
 * as the content of a Section titled "操作". The body reads the offline mode and the view permission
 * once. It then runs separate blocks for draft or returned, submitted, approved, and rejected or
 * cancelled applications, and each block adds buttons or notices. Click callbacks are built from
 * stateHolder, scope and onAction, and they are rebuilt only when the composer reports a changed
 * input or returns the sentinel value.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.claim.ApplicationEntity
import app.claim2.ExpenseSupport
import app.claim2.SpaceMode
import app.expense.canViewItem
import app.expense.resolveSpaceMode
import app.expense.ui.MoneyFormat.Notice

/**
 * One class serves both variants by implementing a three-argument function. Only the second
 * argument (the composer) and the third (an integer of change bits) are read; the first is
 * ignored.
 */
class ApprovalStatusPanel(
    val state: AppUiState,
    val scope: String,
    val request: ApplicationEntity,
    val stateHolder: s0.U_2,
    val onAction: (String) -> Unit,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (kind) {
            // Panel body: actions available for the application's current status
            0 -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                // 0x11 keeps bits 0 and 4. With changed = 16 the mask gives 16, so if composer.y()
                // is also true the branch ends in composer.M(). With changed = 17 or 0 the mask
                // gives 17 or 0, and the body is drawn.
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // Both flags are computed once and read by every status block below. offline
                    // hides the online-only buttons and the whole submitted block, and
                    // canViewSource chooses between buttons and notices and between the two
                    // approved texts.
                    val offline = resolveSpaceMode(state) == SpaceMode.OFFLINE
                    val canViewSource = canViewItem(state, "APPLICATION", scope)
                    // Every composer.R(...) call in this branch is matched by a later
                    // composer.p(false) on each path, and the pairs nest like brackets across the
                    // status blocks.
                    composer.R(-1517632670)
                    if (offline) {
                        Notice(
                            "企业空间当前离线。可查看缓存或保留编辑，联网后再办理。",
                            false,
                            composer,
                            6,
                            2,
                        )
                    }
                    composer.p(false)
                    composer.R(-1517630449)
                    val status = request.status
                    // empty is the sentinel that each composer.H() result is compared against.
                    // modifier goes through c_2.b with 1.0f for the two filled-style buttons.
                    val empty = s0.l_2.a
                    val modifier = E0.l_2.a
                    // Draft or returned: a user with view permission gets up to three buttons, and
                    // anyone else gets only a notice that the applicant edits and submits.
                    if (setOf("DRAFT", "RETURNED").contains(status)) {
                        if (canViewSource) {
                            composer.R(198156603)
                            composer.R(-1517628152)
                            // This button is online-only, so while offline the secondary button
                            // below is the only draft action left.
                            if (!offline) {
                                composer.R(-1517627323)
                                val stateChanged = composer.f(stateHolder)
                                var onClick = composer.H()
                                // The stored callback is reused unless composer.f(stateHolder)
                                // reports a change or the read value is the sentinel. In either of
                                // those cases a new ResetStateAction with argument 18 is built and
                                // passed to composer.b0.
                                if (stateChanged || onClick === empty) {
                                    onClick = ResetStateAction(stateHolder, 18)
                                    composer.b0(onClick)
                                }
                                composer.p(false)
                                p0.x0_2.b(
                                    onClick as () -> Unit,
                                    androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                                    false,
                                    null, null, null, null, null, null,
                                    ApprovalLambdas.draftPrimaryLabel,
                                    composer,
                                    805306416,
                                    508,
                                )
                            }
                            composer.p(false)
                            composer.R(-1517624147)
                            // The callback captures both onAction and scope. Because or does not
                            // short-circuit, composer.f runs for both values on every pass, and a
                            // change in either one rebuilds ScopeCallback(2, scope, onAction).
                            val actionChanged = composer.f(onAction) or composer.f(scope)
                            var onScopeAction = composer.H()
                            if (actionChanged || onScopeAction === empty) {
                                onScopeAction = ScopeCallback(2, scope, onAction)
                                composer.b0(onScopeAction)
                            }
                            composer.p(false)
                            // This secondary button is shown even while offline, unlike the two
                            // buttons around it.
                            p0.x0_2.g(
                                onScopeAction as () -> Unit,
                                androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                                false,
                                null, null, null, null, null, null,
                                ApprovalLambdas.draftSecondaryLabel,
                                composer,
                                805306416,
                                508,
                            )
                            // Online-only text button. It follows the same rebuild rule as above
                            // but uses argument 19.
                            if (!offline) {
                                composer.R(-1517620443)
                                val stateChanged = composer.f(stateHolder)
                                var onClick = composer.H()
                                if (stateChanged || onClick === empty) {
                                    onClick = ResetStateAction(stateHolder, 19)
                                    composer.b0(onClick)
                                }
                                composer.p(false)
                                p0.x0_2.h(
                                    onClick as () -> Unit,
                                    null, false, null, null, null, null, null, null,
                                    ApprovalLambdas.draftTextLabel,
                                    composer,
                                    805306368,
                                    510,
                                )
                            }
                            composer.p(false)
                        } else {
                            composer.R(-1517618710)
                            Notice("这张申请单由申请人修改和提交。", false, composer, 6, 2)
                            composer.p(false)
                        }
                    }
                    composer.p(false)
                    composer.R(-1517616772)
                    // A submitted application gets nothing from this block while offline, so only
                    // the offline notice appears for it.
                    if (status == "SUBMITTED" && !offline) {
                        // The document-type permission chooses between the review button with its
                        // row and the waiting notice.
                        if (ExpenseSupport.canUseDocumentType(state, scope, "APPLICATION")) {
                            composer.R(198606289)
                            composer.R(-1517613276)
                            val stateChanged = composer.f(stateHolder)
                            var onClick = composer.H()
                            if (stateChanged || onClick === empty) {
                                onClick = ResetStateAction(stateHolder, 20)
                                composer.b0(onClick)
                            }
                            composer.p(false)
                            p0.x0_2.b(
                                onClick as () -> Unit,
                                androidx.compose.foundation.layout.c_2.b(modifier, 1.0f),
                                false,
                                null, null, null, null, null, null,
                                ApprovalLambdas.reviewPrimaryLabel,
                                composer,
                                805306416,
                                508,
                            )
                            // A row built with Z.j_2.g(8) whose content is StateRowContent over
                            // the same stateHolder. It is drawn directly below the primary review
                            // button.
                            Z.I_2.a(
                                null,
                                Z.j_2.g(8),
                                null,
                                0,
                                0,
                                null,
                                A0.i_2.b(-2083879124, StateRowContent(stateHolder, 8), composer),
                                composer,
                                1572912,
                                61,
                            )
                            composer.p(false)
                        } else {
                            composer.R(-1517602905)
                            Notice("等待有权限的审批人处理。", false, composer, 6, 2)
                            composer.p(false)
                        }
                        // This check is independent of the document-type check above, so a user
                        // with view permission gets the text button (argument 21) even after the
                        // waiting notice.
                        if (canViewSource) {
                            composer.R(-1517600863)
                            val stateChanged = composer.f(stateHolder)
                            var onClick = composer.H()
                            if (stateChanged || onClick === empty) {
                                onClick = ResetStateAction(stateHolder, 21)
                                composer.b0(onClick)
                            }
                            composer.p(false)
                            p0.x0_2.h(
                                onClick as () -> Unit,
                                null, false, null, null, null, null, null, null,
                                ApprovalLambdas.submittedTextLabel,
                                composer,
                                805306368,
                                510,
                            )
                        }
                    }
                    composer.p(false)
                    composer.R(-1517599204)
                    // An approved application's notice adds the hint about linking it to a new
                    // reimbursement only when canViewSource is true.
                    if (status == "APPROVED") {
                        Notice(
                            if (canViewSource) "申请已批准，可在新建报销时关联。" else "申请已批准。",
                            false,
                            composer,
                            0,
                            2,
                        )
                    }
                    composer.p(false)
                    // Any status outside the six checked here adds no notice beyond the offline
                    // one.
                    if (setOf("REJECTED", "CANCELLED").contains(status)) {
                        Notice(
                            "该申请已结束，可在流转记录查看处理结果。",
                            false,
                            composer,
                            6,
                            2,
                        )
                    }
                }
                return Unit
            }

            // List item: section header wrapping the panel body
            else -> {
                val composer = p2 as s0.o_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    // The nested instance has kind 0, so the Section content is the body branch
                    // above, built with the same state, scope, request, stateHolder and onAction.
                    Section(
                        "操作",
                        A0.i_2.b(
                            665905951,
                            ApprovalStatusPanel(state, scope, request, stateHolder, onAction, 0),
                            composer,
                        ),
                        composer,
                        54,
                        0,
                    )
                }
                return Unit
            }
        }
    }
}
