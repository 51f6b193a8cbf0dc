/*
 * Builds the expense and invoice screens as functions that take a composer. Two field wrappers
 * forward to FormFields, and two detail screens look up an expense or invoice by id in AppUiState.
 * Two editors seed their field states from a matching entry in ui.editSessions or from the edited
 * entity. Each function taking a composer opens with composer.T(key), folds its arguments into a
 * dirty mask, then calls composer.M() or runs its body, and finally stores a recompose object in
 * the scope from composer.s(). Cached values sit between composer.R(key) and composer.p(false) and
 * are rebuilt when composer.H() returns s0.l_2.a or a listed input is flagged. buildExpenseJson
 * and buildInvoiceJson turn the editors' field states into JSON payloads.
 */
@file:JvmName("ExpenseForms")

package app.expense

import W2.F7
import W2.G7
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.claim2.ImportSource
import app.expense.ui.ActionButtonRecompose
import app.expense.ui.AmountTextResolver
import app.expense.ui.ClaimTypeSubmitAction
import app.expense.ui.InvoiceSaveAction
import app.expense.ui.DetailRows
import app.expense.ui.EditorPageContent
import app.expense.ui.ExpenseBackAction
import app.expense.ui.ActionButtonCardContent
import app.expense.ui.BaseVersionResolver
import app.expense.ui.DateTextResolver
import app.expense.ui.ExpenseDetailBody
import app.expense.ui.ExpensePickCallback
import app.expense.ui.InvoiceDetailBody
import app.expense.ui.InvoiceImportEntry
import app.expense.ui.ManualInvoiceAction
import app.expense.ui.MerchantTextResolver
import app.expense.ui.SubmitExpenseJob
import app.expense.ui.activeEdit
import app.expense.ui.autosaveEnabled
import app.expense.ui.formatDate
import app.expense.ui.showConfirm
import app.expense.ui.showDiscardDialog
import app.expense.ui.showEmpty
import app.expense.ui.showSection
import app.expense.ui.typeLabel
import app.expense.ui.ExpenseEditorActions
import app.expense.ui.ExpenseEditorBody
import app.expense.ui.ExpenseEditorPage
import app.expense.ui.ExpenseEditorRecompose
import app.expense.ui.ExpenseFormComposablesViaErrorBlock
import app.expense.ui.ExpenseRecovery
import app.expense.ui.ExpenseSelectAction
import app.expense.ui.ExtraFieldResolver
import app.expense.ui.FunctionReferenceAdapter
import app.expense.ui.InputWithHintRecompose
import app.expense.ui.InvoiceActionCallback
import app.expense.ui.InvoiceDraftSaver
import app.expense.ui.InvoiceSaveAction2
import app.expense.ui.InvoiceEditorRecompose
import app.expense.ui.InvoiceFieldResolver
import app.expense.ui.InvoiceIdProvider
import app.expense.ui.InvoiceKeyFormatter
import app.expense.ui.KeepExpenseDraftAction
import app.expense.ui.LabeledFieldRecompose
import app.expense.ui.LeaveAction
import app.expense.ui.PluginClassLoader
import app.expense.ui.SelectFieldRecompose
import app.expense.ui.StateResetAction
import app.menu.MenuItem
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Forwards to FormFields.selectField once the four argument slots have been folded into a mask.
 * Here the changed parameter comes first. The recompose object at the end instead receives label,
 * selected, options, onChange, changed and 0, so the call and the recompose path use different
 * argument orders.
 */
fun SelectField(
    changed: Int,
    onChange: (String) -> Unit,
    label: String,
    selected: String,
    options: List<String>,
    composer: s0.o_2,
) {
    composer.T(-1172698852)
    // Each argument owns a three-bit slot: label uses mask 6, selected 0x30, options 0x180 and
    // onChange 0xc00. A slot the caller left at zero is filled here, with the larger value when
    // the comparison call returns true and the smaller one otherwise. For example, only label
    // flagged gives 4 | 16 | 128 | 1024 = 1172. A slot the caller already set is kept as is.
    var dirty = if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(selected)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(options)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onChange)) 2048 else 1024)
    }
    // Mask 0x493 keeps bit 0 and the low bit of each slot, and 1170 is 2 + 16 + 128 + 1024. The
    // body is skipped only when bit 0 is clear, all four slots hold their smaller value and
    // composer.y() is true. With the 1172 example above the masked value is 1168, so the body
    // runs.
    if ((dirty and 0x493) == 1170 && composer.y()) {
        composer.M()
    } else {
        // dirty and 0x1ffe clears bit 0 and everything above bit 12, passing on exactly the four
        // slots computed above.
        FormFields.selectField(dirty and 0x1ffe, onChange, label, selected, options, composer)
    }
    // When composer.s() returns null nothing is stored. Otherwise scope.d receives a
    // SelectFieldRecompose carrying the original arguments and the caller's changed value, not the
    // folded dirty mask.
    val scope = composer.s()
    if (scope != null) {
        scope.d = SelectFieldRecompose(label, selected, options, onChange, changed, 0)
    }
}

/**
 * Same pattern as SelectField, with a defaultable third argument. Bit 4 of defaults marks readOnly
 * as not supplied, which forces its slot to 0x180 without any comparison and replaces the value
 * with false when the body runs.
 */
fun LabeledField(
    label: String,
    value: String,
    readOnly: Boolean,
    onChange: (String) -> Unit,
    composer: s0.o_2,
    changed: Int,
    defaults: Int,
) {
    var readOnlyValue = readOnly
    composer.T(842151637)
    var dirty = if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(value)) 32 else 16)
    }
    // defaults and 4 tests the bit for the third argument (1 shl 2). With defaults = 4 the passed
    // readOnly is ignored and the field is passed as not read-only.
    val readOnlyDefault = defaults and 4
    if (readOnlyDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(readOnly)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onChange)) 2048 else 1024)
    }
    // When this skip branch is taken the default is not applied, so readOnlyValue still holds the
    // passed argument when it is stored in the recompose object below.
    if ((dirty and 0x493) == 1170 && composer.y()) {
        composer.M()
    } else {
        if (readOnlyDefault != 0) {
            readOnlyValue = false
        }
        // The argument order differs from SelectField: the composer and mask come last here, and
        // dirty and 0x1ffe again passes only the four slots.
        FormFields.labeledField(label, value, readOnlyValue, onChange, composer, dirty and 0x1ffe)
    }
    val scope = composer.s()
    if (scope != null) {
        // Stores readOnlyValue, which is false after a defaulted call that ran the body, together
        // with the caller's original changed and defaults values.
        scope.d = LabeledFieldRecompose(label, value, readOnlyValue, onChange, changed, defaults)
    }
}

/**
 * Shows one expense's detail page by looking the expense up by expenseId, with an empty state and
 * the back action when none matches. Otherwise it collects the linked claims and the editability
 * flag, and builds camera and file-pick launchers plus an error callback bound to vm. The page
 * body is ExpenseDetailBody, which receives showAddSheet. While that state is true, an add-invoice
 * SelectionSheet with four entries is drawn under the section.
 */
fun ExpenseFormComposables(
    ui: AppUiState,
    vm: WorkspaceViewModel?,
    expenseId: String?,
    go: (String) -> Unit,
    back: () -> Unit,
    composer: s0.o_2,
    changed: Int,
) {
    composer.T(-324364398)
    // There are five argument slots: ui (mask 6), vm (0x30), expenseId (0x180), go (0xc00) and
    // back (0x6000). Back's slot is added in the dirtyAll expression below.
    var dirty = if ((changed and 6) == 0) (if (composer.h(ui)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(vm)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(expenseId)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(go)) 2048 else 1024)
    }
    val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.h(back)) 16384 else 8192) else dirty
    // 9362 is 2 + 16 + 128 + 1024 + 8192, the smaller value in all five slots. The body runs
    // whenever any slot differs from that or composer.y() is false, which is the inverse of the
    // skip test in SelectField.
    if ((dirtyAll and 0x2493) != 9362 || !composer.y()) {
        // ui.expenses is searched in order on every run of the body. When no expense has a
        // matching id, the empty-state branch below is taken.
        val expense = ui.expenses.firstOrNull { it.id == expenseId }
        composer.R(578957652)
        if (expense == null) {
            // dirtyAll shr 12 and 0xe moves back's slot from bits 13–15 down to bits 1–3, the
            // position of showEmpty's first argument. A flagged back slot of 16384 arrives as 4.
            DetailRows.showEmpty(back, null, composer, dirtyAll shr 12 and 0xe, 2)
            // Closes the group opened by composer.R(578957652) before returning, so the R/p
            // pairing holds on this early path as well as on the normal one below.
            composer.p(false)
            val scope = composer.s()
            if (scope != null) {
                // This early return stores the same class as the final scope assignment, but with
                // 6 instead of 7 as the last argument. InvoiceDetail uses 4 and 5 with this class.
                scope.d = ExpenseFormComposablesViaErrorBlock(ui, vm, expenseId, go, back, changed, 6)
            }
            return
        }
        composer.p(false)
        // Claims are collected by walking ui.claimItems for this expense and resolving each
        // claimId against ui.claims. Items whose claim is not present are dropped, and the result
        // keeps claimItems order.
        val items = ui.claimItems.filter { it.expenseId == expenseId }
        val claims = ArrayList<ClaimEntity>()
        for (item in items) {
            val claim = ui.claims.firstOrNull { it.id == item.claimId }
            if (claim != null) {
                claims.add(claim)
            }
        }
        val editable = isExpenseEditable(ui, expenseId)
        composer.R(578964701)
        // The add-sheet flag is created with s0.d_2.K(false, s0.O_2.O) only when composer.H()
        // returns s0.l_2.a. Later runs reuse that same state object, and the sheet starts closed.
        var sheetCached: Any? = composer.H()
        val empty = s0.l_2.a
        if (sheetCached === empty) {
            sheetCached = s0.d_2.K(false, s0.O_2.O)
            composer.b0(sheetCached)
        }
        val showAddSheet = sheetCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        // noKeys is an empty array, so V2.t_2.b gets no keys for pendingCapture, and its
        // initialiser PluginClassLoader(10) is cached once with no inputs. The resulting s0.U_2 is
        // passed to both ExpenseSelectAction callbacks and is an input to the menu entries'
        // rebuild checks.
        val noKeys = arrayOf<Any?>()
        composer.R(578966773)
        var initCached: Any? = composer.H()
        if (initCached === empty) {
            initCached = PluginClassLoader(10)
            composer.b0(initCached)
        }
        val pendingInit = initCached as () -> Any?
        composer.p(false)
        val pendingCapture = V2.t_2.b(noKeys, null, pendingInit, composer, 3072, 6) as s0.U_2
        // Two contracts come from f.a_2, with arguments 1 and 0. Each is paired with its own
        // callback and passed to F7.a, giving captureLauncher and pickLauncher.
        val captureContract = f.a_2(1)
        composer.R(578970742)
        val vmChanged = composer.h(vm)
        // idDirty isolates expenseId's slot, and 256 is its larger value (4 shl 6). So idDirty ==
        // 256 means the id was flagged, either by the caller or by the comparison above.
        val idDirty = dirtyAll and 0x380
        // Kotlin's Boolean or does not short-circuit, so composer.h(vm),
        // composer.f(pendingCapture) and composer.h(ui) are all called on every run, even when an
        // earlier term is already true.
        val captureInvalid = vmChanged or (idDirty == 256) or composer.f(pendingCapture) or composer.h(ui)
        var captureCached: Any? = composer.H()
        if (captureInvalid || captureCached === empty) {
            // ExpenseSelectAction is built with mode 0 here and mode 1 for onRecognized below.
            // Both capture vm, expenseId, ui and pendingCapture, and a flag on any of these
            // rebuilds the callback.
            val callback = ExpenseSelectAction(vm, expenseId, ui, pendingCapture, 0)
            composer.b0(callback)
            captureCached = callback
        }
        val onCaptured = captureCached as (Any?) -> Unit
        composer.p(false)
        val captureLauncher = F7.a(captureContract, onCaptured, composer, 0)
        val pickContract = f.a_2(0)
        composer.R(578977482)
        // The pick callback captures only vm and expenseId, so changes to ui or pendingCapture do
        // not rebuild it.
        val pickInvalid = composer.h(vm) or (idDirty == 256)
        var pickCached: Any? = composer.H()
        if (pickInvalid || pickCached === empty) {
            pickCached = ExpensePickCallback(vm, expenseId)
            composer.b0(pickCached)
        }
        val onPicked = pickCached as (Any?) -> Unit
        composer.p(false)
        val pickLauncher = F7.a(pickContract, onPicked, composer, 0)
        composer.R(578980519)
        val recognizeInvalid = composer.h(vm) or (idDirty == 256) or composer.f(pendingCapture) or composer.h(ui)
        var recognizeCached: Any? = composer.H()
        if (recognizeInvalid || recognizeCached === empty) {
            val callback = ExpenseSelectAction(vm, expenseId, ui, pendingCapture, 1)
            composer.b0(callback)
            recognizeCached = callback
        }
        val onRecognized = recognizeCached as (Any?) -> Unit
        composer.p(false)
        composer.R(578984075)
        val errorInvalid = composer.h(vm)
        var errorCached: Any? = composer.H()
        if (errorInvalid || errorCached === empty) {
            // Wraps WorkspaceViewModel.setError(String, String) as a callback with vm as its
            // receiver. It is rebuilt only when vm is flagged, and is combined with onRecognized
            // in ReviewStatusPanels.sheetCallback.
            val showError = FunctionReferenceAdapter(
                0,
                0,
                WorkspaceViewModel::class.java,
                vm,
                "setError",
                "setError(Ljava/lang/String;Ljava/lang/String;)V"
            )
            composer.b0(showError)
            errorCached = showError
        }
        val onError = errorCached as (Any?) -> Unit
        composer.p(false)
        // captureHandler is read below as one of the inputs that rebuild the camera entry's
        // callback.
        val captureHandler = ReviewStatusPanels.sheetCallback(onRecognized, onError, composer)
        // The section receives the category label from ResultUtils.lookup and the back action.
        // ExpenseEditorPage and ExpenseDetailBody, each wrapped by A0.i_2.b, are its fourth and
        // fifth arguments. In the mask, dirtyAll shr 6 and 0x380 moves back's slot from bits 13–15
        // to bits 7–9, the third argument's slot, so a flagged back of 16384 arrives as 256.
        DetailRows.showSection(
            "\u8d39\u7528\u8be6\u60c5",
            ResultUtils.lookup(ui, expense.category),
            back,
            A0.i_2.b(1832805331, ExpenseEditorPage(editable, go, expenseId, 1), composer),
            A0.i_2.b(
                2125211362,
                ExpenseDetailBody(ui, vm, expense, pickLauncher, go, expenseId, claims, showAddSheet, editable),
                composer
            ),
            composer,
            dirtyAll shr 6 and 0x380 or 0x6c06,
            0
        )
        // The four menu entries and their callbacks are built only while showAddSheet is true.
        // Each entry's callback except the dismiss one receives showAddSheet.
        if (showAddSheet.value) {
            val cameraIcon = X2.j3_2.a()
            // The camera title depends on ImportSources.of(ui): one fixed text for
            // ImportSource.MANUAL and another for any other source.
            val cameraTitle = if (ImportSources.of(ui) == ImportSource.MANUAL) "\u62cd\u7167\u540e\u624b\u5de5\u586b\u5199"
            else "\u62cd\u7167\u8bc6\u522b"
            composer.R(579084944)
            val cameraInvalid = composer.f(pendingCapture) or composer.f(captureHandler) or composer.h(vm)
            var cameraCached: Any? = composer.H()
            if (cameraInvalid || cameraCached === empty) {
                // InvoiceImportEntry is built with modes 0, 1 and 2 for the camera, upload and AI
                // entries, all taking showAddSheet and vm. The camera one is rebuilt on a
                // pendingCapture, captureHandler or vm flag. The other two are rebuilt on a
                // pendingCapture or captureLauncher flag.
                cameraCached = InvoiceImportEntry(showAddSheet, vm, 0)
                composer.b0(cameraCached)
            }
            val onCamera = cameraCached as () -> Unit
            composer.p(false)
            val cameraItem = MenuItem(cameraIcon, cameraTitle, "", onCamera)
            val uploadIcon = X2.I3_2.a()
            // The upload subtitle is chosen in order: ImportSource.SERVICE wins, then
            // ui.aiConfig.hasKey, then the third text. For example, a MANUAL source with hasKey
            // false gets the third text.
            val uploadSubtitle = if (ImportSources.of(ui) == ImportSource.SERVICE) "\u4f01\u4e1a\u8bc6\u522b\u670d\u52a1"
            else if (ui.aiConfig.hasKey) "\u4e2a\u4eba AI" else "\u624b\u5de5\u586b\u5199"
            composer.R(579094316)
            val uploadInvalid = composer.f(pendingCapture) or composer.h(captureLauncher)
            var uploadCached: Any? = composer.H()
            if (uploadInvalid || uploadCached === empty) {
                uploadCached = InvoiceImportEntry(showAddSheet, vm, 1)
                composer.b0(uploadCached)
            }
            val onUpload = uploadCached as () -> Unit
            composer.p(false)
            val uploadItem = MenuItem(uploadIcon, "\u4e0a\u4f20\u56fe\u7247\u6216 PDF", uploadSubtitle, onUpload)
            val aiIcon = X2.t_2.a()
            composer.R(579098969)
            val aiInvalid = composer.f(pendingCapture) or composer.h(captureLauncher)
            var aiCached: Any? = composer.H()
            if (aiInvalid || aiCached === empty) {
                aiCached = InvoiceImportEntry(showAddSheet, vm, 2)
                composer.b0(aiCached)
            }
            val onAi = aiCached as () -> Unit
            composer.p(false)
            val aiItem = MenuItem(aiIcon, "\u7528 AI \u8bc6\u522b\u56fe\u7247", "", onAi)
            val manualIcon = X2.D2_2.a()
            composer.R(579102882)
            // The manual entry depends on go and expenseId. (dirtyAll and 0x1c00) == 2048 means
            // go's slot holds its larger value, and idDirty == 256 means the same for expenseId.
            val manualInvalid = ((dirtyAll and 0x1c00) == 2048) or (idDirty == 256)
            var manualCached: Any? = composer.H()
            if (manualInvalid || manualCached === empty) {
                manualCached = ManualInvoiceAction(go, expenseId, showAddSheet)
                composer.b0(manualCached)
            }
            val onManual = manualCached as () -> Unit
            composer.p(false)
            val manualItem = MenuItem(manualIcon, "\u624b\u5de5\u586b\u5199\u7968\u9762\u4fe1\u606f", "", onManual)
            // The menu order is fixed: camera, upload, AI, manual.
            val menuItems = listOf(cameraItem, uploadItem, aiItem, manualItem)
            composer.R(579079244)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                // The dismiss callback is created once, with no inputs, from showAddSheet wrapped
                // by s0.U_2.of. StateResetAction takes a different second number at each use in
                // this file (15 to 21).
                dismissCached = StateResetAction(s0.U_2.of(showAddSheet), 20)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            // SelectionSheet receives the fixed title string, the four entries, onDismiss, an
            // empty string and the flags value 3462 unchanged.
            SelectionSheet("\u6dfb\u52a0\u53d1\u7968", menuItems, onDismiss, "", composer, 3462)
        }
    } else {
        // Reached only when all five slots hold their smaller value and composer.y() is true.
        composer.M()
    }
    val scope = composer.s()
    if (scope != null) {
        // The scope is filled after both branches, so a skipped run stores the same recompose
        // object, with mode 7, as a full run.
        scope.d = ExpenseFormComposablesViaErrorBlock(ui, vm, expenseId, go, back, changed, 7)
    }
}

/**
 * Assigns the state's value directly, with no comparison against the current value.
 */
fun setBoolean(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Edits a new or existing expense, seeded from an EXPENSE edit session when one matches. It waits
 * for ui.editSessionsLoaded, derives editKey from the linked invoices and any saved session, and
 * gives up the screen when showOperationResult returns true. It then builds six field states from
 * V2.t_2.b. A job capturing those states goes to s0.d_2.h with the field values as keys, back
 * presses go through ExpenseBackAction or LeaveAction, and a keep/discard dialog is drawn while
 * showLeaveDialog is true.
 */
fun ExpenseEditor(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    expense: Expense?,
    back: () -> Unit,
    invoices: List<InvoiceEntity>?,
    contentHint: String?,
    sessionKey: String?,
    composer: s0.o_2,
    changed: Int,
    defaults: Int,
) {
    composer.T(-162890819)
    var dirty = if ((changed and 6) == 0) (if (composer.h(ui)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(vm)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(expense)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(back)) 2048 else 1024)
    }
    // Arguments five to seven can be defaulted. Defaults bits 0x10, 0x20 and 0x40 mark invoices,
    // contentHint and sessionKey as not supplied, which forces their slots (0x6000, 0x30000,
    // 0x180000). In the body they are replaced by an empty list, null and null.
    val invoicesDefault = defaults and 0x10
    var invoiceList = invoices
    if (invoicesDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(invoices)) 16384 else 8192)
    }
    val hintDefault = defaults and 0x20
    var hint = contentHint
    if (hintDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.f(contentHint)) 131072 else 65536)
    }
    val keyDefault = defaults and 0x40
    var keyOverride = sessionKey
    if (keyDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.f(sessionKey)) 1048576 else 524288)
    }
    // 599186 is 0x92492, the smaller value in all seven slots. Any flagged argument, a set bit 0
    // or composer.y() being false runs the body.
    if ((dirty and 0x92493) != 599186 || !composer.y()) {
        if (invoicesDefault != 0) {
            invoiceList = emptyList()
        }
        if (hintDefault != 0) {
            hint = null
        }
        if (keyDefault != 0) {
            keyOverride = null
        }
        // A supplied invoices argument must be non-null, since the !! throws on null. A defaulted
        // one has already become emptyList().
        val items = invoiceList!!
        // Base key precedence is sessionKey, then expense.id, then "new". For a new expense with
        // no override, baseKey is "new" until the session lookup below possibly replaces it.
        var baseKey = keyOverride ?: (expense?.id ?: "new")
        composer.R(1136829757)
        // Until sessions are loaded, the screen shows only a placeholder section with
        // ExpenseRecovery.expenseBody and returns, storing a recompose object with mode 0. No
        // field state is created on such a run.
        if (!ui.editSessionsLoaded) {
            DetailRows.showSection(
                "\u6b63\u5728\u6062\u590d\u7f16\u8f91\u5185\u5bb9",
                null,
                null,
                null,
                ExpenseRecovery.expenseBody,
                composer,
                24582,
                14
            )
            composer.p(false)
            val scope = composer.s()
            if (scope != null) {
                scope.d = ExpenseEditorRecompose(ui, vm, expense, back, invoiceList, hint, keyOverride, changed, defaults, 0)
            }
            return
        }
        composer.p(false)
        val invoiceIds = items.map { it.id }
        composer.R(1136837024)
        // editKey is recomputed only on the first run or when baseKey or the invoice id list is
        // flagged.
        val keyInvalid = composer.f(baseKey) or composer.f(invoiceIds)
        var keyCached: Any? = composer.H()
        val empty = s0.l_2.a
        val sessions = ui.editSessions
        if (keyInvalid || keyCached === empty) {
            // A session keyed by the linked invoices wins; the plain key is reused only while its saved invoice ids still match
            val expenseSessions = sessions.filter { it.objectType == "EXPENSE" }
            val sortedIds = invoiceIds.sorted()
            // Worked example: baseKey "e1" with invoice ids ["b", "a"] gives "receipts:e1:a,b",
            // because the ids are sorted first. With no invoices the key is "manual:e1". Sorting
            // makes the key independent of the invoice order.
            val receiptsKey = if (sortedIds.isEmpty()) {
                "manual:$baseKey"
            } else {
                "receipts:" + baseKey + ":" + sortedIds.joinToString(",")
            }
            if (expenseSessions.any { it.targetId == receiptsKey }) {
                keyCached = receiptsKey
            } else {
                // This is the fallback when no receipts-keyed session exists. If there is no plain
                // session either, linked invoices move the key to receiptsKey, while an edit
                // without invoices keeps the plain baseKey.
                val existing = expenseSessions.firstOrNull { it.targetId == baseKey }
                if (existing == null) {
                    if (sortedIds.isNotEmpty()) {
                        baseKey = receiptsKey
                    }
                } else {
                    // A malformed valuesJson or a missing fromInvoiceIds array yields null, which
                    // the comparison below treats as an empty list.
                    val savedArray = runCatching { JSONObject(existing.valuesJson).optJSONArray("fromInvoiceIds") }.getOrNull()
                    val savedIds = if (savedArray != null) {
                        (0 until savedArray.length()).map { savedArray.optString(it) }.sorted()
                    } else {
                        null
                    }
                    // Trace with no invoices: a plain session without saved ids compares
                    // emptyList() with emptyList() and keeps baseKey. A plain session saved with
                    // ids ["x"] does not match, so the key switches to "manual:" plus baseKey.
                    if ((savedIds ?: emptyList()) != sortedIds) {
                        baseKey = receiptsKey
                    }
                }
                keyCached = baseKey
            }
            composer.b0(keyCached)
        }
        // editKey is the identity used for the session lookup, showOperationResult, the draft job
        // and both leave actions.
        val editKey = keyCached as String
        composer.p(false)
        // When showOperationResult returns true, no editor state is built and a recompose object
        // with mode 2 is stored. Its mask keeps ui's slot (dirty and 0xe) and fixes the second
        // slot at 0x30. It moves vm's slot from bits 4–6 to 10–12 (dirty shl 6) and back's slot
        // from 10–12 to 13–15 (dirty shl 3), matching their positions in the call.
        if (showOperationResult(
                ui,
                "EXPENSE",
                editKey,
                vm,
                back,
                composer,
                (dirty and 0xe) or 0x30 or ((dirty shl 6) and 0x1c00) or (0xe000 and (dirty shl 3))
            )
        ) {
            val scope = composer.s()
            if (scope != null) {
                scope.d = ExpenseEditorRecompose(ui, vm, expense, back, invoiceList, hint, keyOverride, changed, defaults, 2)
            }
            return
        }
        // A new expense gets a key built from editKey and its invoices. For editKey "new" and no
        // invoices, joinToString yields an empty string and expenseKey becomes "new-".
        var expenseKey = expense?.id
        composer.R(1136844129)
        if (expenseKey == null) {
            composer.R(1136846049)
            var formatterCached: Any? = composer.H()
            if (formatterCached === empty) {
                formatterCached = InvoiceKeyFormatter(15)
                composer.b0(formatterCached)
            }
            val formatter = formatterCached as (InvoiceEntity) -> CharSequence
            composer.p(false)
            // Each invoice is turned into text by the cached InvoiceKeyFormatter(15) and joined
            // with "-" in list order. So, unlike editKey, expenseKey depends on the order of the
            // invoices.
            expenseKey = editKey + "-" + items.joinToString("-", transform = formatter)
        }
        composer.p(false)
        // Only a session whose objectType is "EXPENSE" and whose targetId equals editKey is used.
        // If none exists, session and sessionId are null for everything below.
        val session = sessions.firstOrNull { it.objectType == "EXPENSE" && it.targetId == editKey }
        val sessionId = session?.id
        // A restore version counts only for the session being restored. When session is null and
        // ui.draftReloadSessionId is also null, the two compare equal and ui.draftReloadRevision is used.
        val restoreVersion = if (ui.draftReloadSessionId == sessionId) ui.draftReloadRevision else 0L
        // Example: expense id "e1" with restoreVersion 3 gives "e1:3". This string is the only key
        // given to V2.t_2.b for the draft id, the base version and every field state.
        val stateKey = "$expenseKey:$restoreVersion"
        composer.R(1136855083)
        val sessionChanged = composer.f(session)
        var draftIdCached: Any? = composer.H()
        if (sessionChanged || draftIdCached === empty) {
            draftIdCached = InvoiceIdProvider(session, 3)
            composer.b0(draftIdCached)
        }
        val draftIdInit = draftIdCached as () -> Any?
        composer.p(false)
        // draftId comes from InvoiceIdProvider(session, 3), whose provider is rebuilt when the
        // session object is flagged. The cast requires the result to be a String.
        val draftId = V2.t_2.b(arrayOf<Any?>(stateKey), null, draftIdInit, composer, 0, 6) as String
        composer.R(1136859168)
        val sessionChangedAgain = composer.f(session)
        val expenseDirty = dirty and 0x380
        val versionInvalid = sessionChangedAgain or (expenseDirty == 256)
        var versionCached: Any? = composer.H()
        if (versionInvalid || versionCached === empty) {
            versionCached = BaseVersionResolver(session, expense)
            composer.b0(versionCached)
        }
        val versionInit = versionCached as () -> Any?
        composer.p(false)
        // baseVersion is read from the s0.U_2 returned by V2.t_2.b and cast to Long?, so it may be
        // null. BaseVersionResolver receives both the session and the expense.
        val baseVersion = (V2.t_2.b(arrayOf<Any?>(stateKey), null, versionInit, composer, 0, 6) as s0.U_2).value as Long?
        val currentSessionId = session?.id
        composer.R(1136862222)
        // The parsed payload depends on the session id and restoreVersion, not on the session
        // object. A session whose valuesJson changes under the same id and revision keeps the
        // earlier parse.
        val payloadInvalid = composer.f(currentSessionId) or composer.e(restoreVersion)
        var payloadCached: Any? = composer.H()
        if (payloadInvalid || payloadCached === empty) {
            // A missing session parses "{}", and malformed JSON falls back to an empty JSONObject,
            // so previous is never null.
            payloadCached = runCatching { JSONObject(session?.valuesJson ?: "{}") }.getOrDefault(JSONObject())
            composer.b0(payloadCached)
        }
        val previous = payloadCached as JSONObject
        composer.p(false)
        // Invoice amounts are summed in cents: for example, 1250 and 800 give 2050, which
        // AmountTextResolver receives.
        var totalCents = 0L
        for (invoice in items) {
            totalCents += invoice.amountCents
        }
        val firstInvoice = items.firstOrNull()
        // The default merchant is the first invoice's seller, or an empty string when there are no
        // invoices or that seller is null.
        val defaultMerchant = firstInvoice?.seller ?: ""
        // The date source is the first invoice with a non-blank date, which need not be the first
        // invoice in the list.
        val datedInvoice = items.firstOrNull { it.date.isNotBlank() }
        val invoiceDate = datedInvoice?.date
        composer.R(1136873735)
        val categoryInvalid = composer.h(previous) or (expenseDirty == 256)
        var categoryCached: Any? = composer.H()
        if (categoryInvalid || categoryCached === empty) {
            // ExtraFieldResolver is shared by three fields, told apart by its last argument: 0
            // seeds categoryState, 1 noteState and 2 fieldsJsonState.
            categoryCached = ExtraFieldResolver(previous, expense, 0)
            composer.b0(categoryCached)
        }
        val categoryInit = categoryCached as () -> Any?
        composer.p(false)
        val categoryState = V2.t_2.b(arrayOf<Any?>(stateKey), null, categoryInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(1136877710)
        // The merchant initialiser also depends on defaultMerchant, so linking a different first
        // invoice rebuilds it.
        val merchantInvalid = composer.h(previous) or (expenseDirty == 256) or composer.f(defaultMerchant)
        var merchantCached: Any? = composer.H()
        if (merchantInvalid || merchantCached === empty) {
            merchantCached = MerchantTextResolver(previous, expense, defaultMerchant)
            composer.b0(merchantCached)
        }
        val merchantInit = merchantCached as () -> Any?
        composer.p(false)
        val merchantState = V2.t_2.b(arrayOf<Any?>(stateKey), null, merchantInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(1136881972)
        // The amount initialiser also depends on totalCents, so adding or removing an invoice
        // rebuilds it.
        val amountInvalid = composer.h(previous) or (expenseDirty == 256) or composer.e(totalCents)
        var amountCached: Any? = composer.H()
        if (amountInvalid || amountCached === empty) {
            amountCached = AmountTextResolver(previous, expense, totalCents)
            composer.b0(amountCached)
        }
        val amountInit = amountCached as () -> Any?
        composer.p(false)
        val amountState = V2.t_2.b(arrayOf<Any?>(stateKey), null, amountInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(1136890175)
        val noteInvalid = composer.h(previous) or (expenseDirty == 256)
        var noteCached: Any? = composer.H()
        if (noteInvalid || noteCached === empty) {
            noteCached = ExtraFieldResolver(previous, expense, 1)
            composer.b0(noteCached)
        }
        val noteInit = noteCached as () -> Any?
        composer.p(false)
        val noteState = V2.t_2.b(arrayOf<Any?>(stateKey), null, noteInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        // Default date precedence is the existing expense's occurredAt via DetailRows.formatDate,
        // then the first dated invoice, then today as LocalDate.toString() in ISO yyyy-MM-dd form.
        // The same defaultDate is the baseline hasChanges compares against below.
        val defaultDate = if (expense != null) {
            DetailRows.formatDate(expense.occurredAt)
        } else {
            invoiceDate ?: LocalDate.now().toString()
        }
        composer.R(1136896946)
        // The date initialiser does not capture the expense directly. It is rebuilt when previous
        // or the computed defaultDate changes.
        val dateInvalid = composer.h(previous) or composer.f(defaultDate)
        var dateCached: Any? = composer.H()
        if (dateInvalid || dateCached === empty) {
            dateCached = DateTextResolver(previous, defaultDate)
            composer.b0(dateCached)
        }
        val dateInit = dateCached as () -> Any?
        composer.p(false)
        val dateState = V2.t_2.b(arrayOf<Any?>(stateKey), null, dateInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(1136900199)
        val fieldsInvalid = composer.h(previous) or (expenseDirty == 256)
        var fieldsCached: Any? = composer.H()
        if (fieldsInvalid || fieldsCached === empty) {
            fieldsCached = ExtraFieldResolver(previous, expense, 2)
            composer.b0(fieldsCached)
        }
        val fieldsInit = fieldsCached as () -> Any?
        composer.p(false)
        val fieldsJsonState = V2.t_2.b(arrayOf<Any?>(stateKey), null, fieldsInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(1136903257)
        var leaveCached: Any? = composer.H()
        if (leaveCached === empty) {
            leaveCached = s0.d_2.K(false, s0.O_2.O)
            composer.b0(leaveCached)
        }
        // showLeaveDialog is created once with false. Its value is one of the effect keys, and the
        // state object itself goes to the job, both back actions and the dialog below.
        val showLeaveDialog = leaveCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        val category = categoryState.value
        val merchant = merchantState.value
        val amount = amountState.value
        val note = noteState.value
        val date = dateState.value
        val fieldsJson = fieldsJsonState.value
        val linkedIds = items.map { it.id }
        val autosave = ui.autosaveEnabled
        val leaving = showLeaveDialog.value
        val activeEdit = ui.activeEdit
        // Ten keys go to s0.d_2.h: the six field values, the linked invoice ids, the autosave
        // flag, the leave-dialog flag and the active edit id.
        val effectKeys = arrayOf<Any?>(
            category,
            merchant,
            amount,
            note,
            date,
            fieldsJson,
            linkedIds,
            autosave,
            leaving,
            activeEdit?.id
        )
        composer.R(1136920325)
        // The job is rebuilt when any captured object is flagged: ui, vm, editKey, baseVersion,
        // each state object, the invoice list, previous or draftId. Every term is evaluated,
        // because or does not short-circuit.
        val effectInvalid = composer.h(ui) or composer.h(vm) or composer.f(editKey) or composer.f(baseVersion) or
            composer.f(categoryState) or composer.f(merchantState) or composer.f(amountState) or
            composer.f(noteState) or composer.f(dateState) or composer.f(fieldsJsonState) or
            composer.h(items) or composer.h(previous) or composer.f(draftId)
        var effectCached: Any? = composer.H()
        if (effectInvalid || effectCached === empty) {
            val job = SubmitExpenseJob(
                ui,
                showLeaveDialog,
                vm,
                editKey,
                baseVersion,
                draftId,
                items,
                categoryState,
                merchantState,
                amountState,
                noteState,
                dateState,
                fieldsJsonState,
                previous,
                null
            )
            composer.b0(job)
            effectCached = job
        }
        val effect = effectCached as (Any?, Any?) -> Any?
        composer.p(false)
        // The cached job and the key array are handed to s0.d_2.h together on every run of the
        // body.
        s0.d_2.h(effectKeys, effect, composer)
        // A new expense counts as changed once any field leaves its default; an existing one once any field differs from it
        val hasChanges = if (expense == null) {
            categoryState.value.isNotBlank() ||
                merchantState.value.isNotBlank() ||
                amountState.value.isNotBlank() ||
                noteState.value.isNotBlank() ||
                dateState.value != defaultDate ||
                fieldsJsonState.value != "{}"
        } else {
            // For an existing expense, the amount is compared with its cents rendered at scale 2.
            // 1234 cents is "12.34" and 500 cents is "5.00", so typing "5" or "12.3" counts as a
            // change.
            !(categoryState.value == expense.category &&
                merchantState.value == expense.merchant &&
                amountState.value == BigDecimal.valueOf(expense.amountCents, 2).toPlainString() &&
                noteState.value == expense.note &&
                dateState.value == defaultDate &&
                fieldsJsonState.value == expense.fieldsJson)
        }
        composer.R(1136940611)
        // hasChanges is an input of both back actions, so they are rebuilt whenever it flips.
        // backDirty == 2048 tests back's slot (bits 10–12) for its larger value.
        val backBase = composer.g(hasChanges) or composer.h(vm) or composer.f(editKey) or composer.f(draftId)
        val backDirty = dirty and 0x1c00
        val backInvalid = backBase or (backDirty == 2048)
        var backCached: Any? = composer.H()
        if (backInvalid || backCached === empty) {
            val action = ExpenseBackAction(hasChanges, vm, editKey, draftId, back, showLeaveDialog)
            composer.b0(action)
            backCached = action
        }
        val onBack = backCached as () -> Unit
        composer.p(false)
        // G7.a receives onBack with false as its first argument. ExpenseBackAction gets the same
        // inputs as the LeaveAction passed to the section as its third argument.
        G7.a(false, onBack, composer, 0, 1)
        // One fixed title is used for a new expense and another for an existing one.
        val title = if (expense == null) "\u8bb0\u4e00\u7b14\u8d39\u7528" else "\u7f16\u8f91\u8d39\u7528"
        composer.R(1136942529)
        val navigateInvalid = composer.g(hasChanges) or composer.h(vm) or composer.f(editKey) or
            composer.f(draftId) or (backDirty == 2048)
        var navigateCached: Any? = composer.H()
        if (navigateInvalid || navigateCached === empty) {
            // LeaveAction takes mode 4 here, while InvoiceEditor uses modes 5 and 6 for its two
            // back handlers.
            val action = LeaveAction(hasChanges, vm, editKey, draftId, back, showLeaveDialog, 4)
            composer.b0(action)
            navigateCached = action
        }
        val onNavigateBack = navigateCached as () -> Unit
        composer.p(false)
        // ExpenseEditorActions and ExpenseEditorBody both receive the six field states, previous,
        // draftId and editKey. Writes made through those states are the same values the effect
        // keys and hasChanges read.
        DetailRows.showSection(
            title,
            "",
            onNavigateBack,
            A0.i_2.b(
                -924342786,
                ExpenseEditorActions(
                    items,
                    vm,
                    editKey,
                    baseVersion,
                    categoryState,
                    merchantState,
                    amountState,
                    noteState,
                    dateState,
                    fieldsJsonState,
                    previous,
                    draftId,
                    ui
                ),
                composer
            ),
            A0.i_2.b(
                2120444685,
                ExpenseEditorBody(
                    expense,
                    baseVersion,
                    ui,
                    vm,
                    editKey,
                    categoryState,
                    merchantState,
                    amountState,
                    noteState,
                    dateState,
                    fieldsJsonState,
                    items,
                    previous,
                    draftId,
                    totalCents,
                    session,
                    hint
                ),
                composer
            ),
            composer,
            27696,
            0
        )
        // The leave dialog has three callbacks. KeepExpenseDraftAction captures every field state
        // and previous. ClaimTypeSubmitAction, with mode 3, gets only vm, editKey, draftId and
        // back wrapped by j4.a_2. The dismiss callback is built once from showLeaveDialog.
        if (showLeaveDialog.value) {
            composer.R(1137065210)
            val keepInvalid = composer.h(vm) or composer.f(editKey) or composer.f(baseVersion) or
                composer.f(categoryState) or composer.f(merchantState) or composer.f(amountState) or
                composer.f(noteState) or composer.f(dateState) or composer.f(fieldsJsonState) or
                composer.h(items) or composer.h(previous) or composer.f(draftId) or (backDirty == 2048)
            var keepCached: Any? = composer.H()
            if (keepInvalid || keepCached === empty) {
                val action = KeepExpenseDraftAction(
                    vm,
                    editKey,
                    baseVersion,
                    draftId,
                    back,
                    items,
                    categoryState,
                    merchantState,
                    amountState,
                    noteState,
                    dateState,
                    fieldsJsonState,
                    previous
                )
                composer.b0(action)
                keepCached = action
            }
            val onKeep = keepCached as () -> Unit
            composer.p(false)
            composer.R(1137068611)
            val discardInvalid = composer.h(vm) or composer.f(editKey) or composer.f(draftId) or (backDirty == 2048)
            var discardCached: Any? = composer.H()
            if (discardInvalid || discardCached === empty) {
                // Discard captures no field values, so its rebuild check covers only vm, editKey,
                // draftId and the back slot.
                val action = ClaimTypeSubmitAction(vm, editKey, draftId, j4.a_2(back), 3)
                composer.b0(action)
                discardCached = action
            }
            val onDiscard = discardCached as () -> Unit
            composer.p(false)
            composer.R(1137064393)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showLeaveDialog), 21)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            // showDiscardDialog receives the fixed title and body strings, then the keep, discard
            // and dismiss callbacks in that order, with flags 24630.
            DetailRows.showDiscardDialog(
                "\u79bb\u5f00\u8d39\u7528\u7f16\u8f91\uff1f",
                "\u201c\u4fdd\u7559\u5e76\u79bb\u5f00\u201d\u4f1a\u5b8c\u6574\u5199\u5165\u53ef\u6062\u590d\u8349\u7a3f\uff1b\u201c\u653e\u5f03\u66f4\u6539\u201d\u53ea\u5220\u9664\u672c\u6b21\u7f16\u8f91\u8349\u7a3f\uff0c\u4e0d\u4fee\u6539\u539f\u6709\u8d39\u7528\u3002",
                onKeep,
                onDiscard,
                onDismiss,
                composer,
                24630
            )
        }
    } else {
        composer.M()
    }
    val scope = composer.s()
    if (scope != null) {
        // Mode 1 is stored after a full or skipped run. Modes 0 and 2 belong to the two early
        // returns above.
        scope.d = ExpenseEditorRecompose(ui, vm, expense, back, invoiceList, hint, keyOverride, changed, defaults, 1)
    }
}

/**
 * Serialises the expense form into a JSONObject with six string fields and fromInvoiceIds, a JSON
 * array of invoice ids in list order. _assistant is added when previous has one. ExpenseEditor
 * sorts a saved fromInvoiceIds before comparing it, so the order written here does not affect
 * session matching.
 */
fun buildExpenseJson(
    invoices: List<InvoiceEntity>,
    category: androidx.compose.runtime.MutableState<String>,
    merchant: androidx.compose.runtime.MutableState<String>,
    amount: androidx.compose.runtime.MutableState<String>,
    note: androidx.compose.runtime.MutableState<String>,
    date: androidx.compose.runtime.MutableState<String>,
    fieldsJson: androidx.compose.runtime.MutableState<String>,
    previous: JSONObject,
): JSONObject {
    val json = JSONObject().put("category", category.value)
        .put("merchant", merchant.value).put("amount", amount.value)
        .put("note", note.value).put("date", date.value)
        .put("fieldsJson", fieldsJson.value)
    val result = json.put("fromInvoiceIds", JSONArray(invoices.map { it.id }))
    // Carry the assistant metadata of the previous draft over
    val assistant = previous.optJSONObject("_assistant")
    if (assistant != null) {
        // JSONObject(assistant.toString()) re-parses the object, so the result holds its own copy
        // and later puts on it leave previous unchanged.
        result.put("_assistant", JSONObject(assistant.toString()))
    }
    return result
}

/**
 * Forwards to FormFields.textFieldWithHint with three defaultable arguments: defaults bit 8 for
 * hint, 0x10 for readOnly and 0x20 for maxLines. For defaults = 0x38 the body uses hint "",
 * readOnly false and maxLines 1.
 */
fun InputWithHintComposable(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    hint: String?,
    readOnly: Boolean,
    maxLines: Int,
    multiline: Boolean,
    composer: s0.o_2,
    changed: Int,
    defaults: Int,
) {
    var readOnlyValue = readOnly
    var maxLinesValue = maxLines
    var multilineValue = multiline
    composer.T(2092415621)
    var dirty = if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(value)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onChange)) 256 else 128)
    }
    val hintDefault = defaults and 8
    var hintValue = hint
    if (hintDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(hint)) 2048 else 1024)
    }
    val readOnlyDefault = defaults and 0x10
    if (readOnlyDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.g(readOnly)) 16384 else 8192)
    }
    val maxLinesDefault = defaults and 0x20
    if (maxLinesDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.d(maxLines)) 131072 else 65536)
    }
    // 0x180000 is or-ed in without any comparison, which fills the seventh slot before the skip
    // test.
    val dirtyAll = dirty or 0x180000
    // 599186 is 0x92492, the smaller value in all seven slots. Because the seventh slot is always
    // filled, whether the body is skipped depends on the first six slots, bit 0 and composer.y().
    if ((0x92493 and dirtyAll) == 599186 && composer.y()) {
        composer.M()
    } else {
        if (hintDefault != 0) {
            hintValue = ""
        }
        if (readOnlyDefault != 0) {
            readOnlyValue = false
        }
        if (maxLinesDefault != 0) {
            maxLinesValue = 1
        }
        // dirtyAll and 0x3ffffe clears bit 0 and passes bits 1–21, the seven slots. The trailing
        // 896 is passed unchanged.
        FormFields.textFieldWithHint(
            label,
            value,
            onChange,
            hintValue,
            readOnlyValue,
            maxLinesValue,
            false,
            null,
            null,
            false,
            composer,
            dirtyAll and 0x3ffffe,
            896
        )
        multilineValue = false
    }
    val scope = composer.s()
    if (scope != null) {
        // The recompose object gets the values after defaults were applied, or the passed values
        // on a skipped run.
        scope.d = InputWithHintRecompose(
            label,
            value,
            onChange,
            hintValue,
            readOnlyValue,
            maxLinesValue,
            multilineValue,
            changed,
            defaults
        )
    }
}

/**
 * Draws a card through p0.t2_2.a with elevation 2f, whose content is an ActionButtonCardContent
 * over onClick, detail, subtitle, title and selected. Only detail can be defaulted, through
 * defaults bit 8, and it becomes null when defaulted.
 */
fun ActionButtonComposable(
    title: String?,
    selected: Boolean,
    subtitle: String?,
    detail: String?,
    onClick: () -> Unit,
    composer: s0.o_2,
    changed: Int,
    defaults: Int,
) {
    composer.T(-1603138068)
    var dirty = if ((changed and 6) == 0) (if (composer.f(title)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(selected)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(subtitle)) 256 else 128)
    }
    val detailDefault = defaults and 8
    var detailValue = detail
    if (detailDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(detail)) 2048 else 1024)
    }
    // onClick's slot is 0x6000, and 9362 again means all five slots hold their smaller value.
    val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.h(onClick)) 16384 else 8192) else dirty
    if ((dirtyAll and 0x2493) == 9362 && composer.y()) {
        composer.M()
    } else {
        if (detailDefault != 0) {
            detailValue = null
        }
        val elevation = 2f
        // Only the elevation and the content lambda are set. The other arguments are null or zero,
        // and the trailing 12779520 and 95 are passed unchanged.
        p0.t2_2.a(
            null,
            null,
            0L,
            0L,
            0.0f,
            elevation,
            null,
            A0.i_2.b(-601342415, ActionButtonCardContent(onClick, detailValue, subtitle, title, selected), composer),
            composer,
            12779520,
            95
        )
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = ActionButtonRecompose(title, selected, subtitle, detailValue, onClick, changed, defaults)
    }
}

/**
 * Shows one invoice by id, with an empty state when none matches, then a section whose content is
 * InvoiceDetailBody. Three dialog flags, for remove, verify and unlink, are created once and
 * handed to the body. When a flag is true, its DetailRows.showConfirm is drawn, with an
 * InvoiceActionCallback as the confirm action.
 */
fun InvoiceDetail(
    ui: AppUiState,
    vm: WorkspaceViewModel?,
    invoiceId: String?,
    go: (String) -> Unit,
    back: () -> Unit,
    composer: s0.o_2,
    changed: Int,
) {
    composer.T(868004893)
    var dirty = if ((changed and 6) == 0) (if (composer.h(ui)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(vm)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(invoiceId)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(go)) 2048 else 1024)
    }
    val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.h(back)) 16384 else 8192) else dirty
    if ((dirtyAll and 0x2493) != 9362 || !composer.y()) {
        val invoice = ui.invoices.firstOrNull { it.id == invoiceId }
        composer.R(1849707081)
        if (invoice == null) {
            DetailRows.showEmpty(back, null, composer, dirtyAll shr 12 and 0xe, 2)
            composer.p(false)
            val scope = composer.s()
            if (scope != null) {
                scope.d = ExpenseFormComposablesViaErrorBlock(ui, vm, invoiceId, go, back, changed, 4)
            }
            return
        }
        composer.p(false)
        val expenseId = invoice.expenseId
        // An invoice linked to an expense follows that expense's editability. An unlinked invoice
        // is checked as its own record of type "INVOICE".
        val editable = if (expenseId != null) {
            isExpenseEditable(ui, expenseId)
        } else {
            isRecordEditable(ui, "INVOICE", invoice.id)
        }
        composer.R(1849710354)
        var removeCached: Any? = composer.H()
        val empty = s0.l_2.a
        // One policy value, s0.O_2.O, is shared by the three flags, and each flag is created with
        // false on the first run only.
        val policy = s0.O_2.O
        if (removeCached === empty) {
            removeCached = s0.d_2.K(false, policy)
            composer.b0(removeCached)
        }
        val showRemoveDialog = removeCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        composer.R(1849711826)
        var verifyCached: Any? = composer.H()
        if (verifyCached === empty) {
            verifyCached = s0.d_2.K(false, policy)
            composer.b0(verifyCached)
        }
        val showVerifyDialog = verifyCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        composer.R(1849713298)
        var unlinkCached: Any? = composer.H()
        if (unlinkCached === empty) {
            unlinkCached = s0.d_2.K(false, policy)
            composer.b0(unlinkCached)
        }
        val showUnlinkDialog = unlinkCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        // As in ExpenseFormComposables, dirtyAll shr 6 and 0x380 moves back's slot to the third
        // argument's position. Here the fourth argument is null and the trailing value is 8
        // instead of 0.
        DetailRows.showSection(
            "\u53d1\u7968\u8be6\u60c5",
            DetailRows.typeLabel(invoice.type),
            back,
            null,
            A0.i_2.b(
                -977386643,
                InvoiceDetailBody(
                    ui,
                    vm,
                    invoice,
                    go,
                    invoiceId,
                    showVerifyDialog,
                    showRemoveDialog,
                    showUnlinkDialog,
                    editable
                ),
                composer
            ),
            composer,
            dirtyAll shr 6 and 0x380 or 0x6006,
            8
        )
        // composer.R runs before the if and composer.p(false) after it, so this group is opened
        // whether or not the dialog is shown. The unlink block uses the same structure.
        composer.R(1849791294)
        if (showRemoveDialog.value) {
            composer.R(1849793537)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showRemoveDialog), 15)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            composer.R(1849794362)
            val confirmInvalid = composer.h(vm) or composer.f(invoice)
            var confirmCached: Any? = composer.H()
            if (confirmInvalid || confirmCached === empty) {
                // vm!! requires a non-null vm once this dialog is shown, even though vm is
                // nullable elsewhere in this function. InvoiceActionCallback uses mode 0 here, 1
                // for unlink and 2 for verify, each with its own flag wrapped by s0.U_2.of.
                confirmCached = InvoiceActionCallback(vm!!, invoice, s0.U_2.of(showRemoveDialog), 0)
                composer.b0(confirmCached)
            }
            val onConfirm = confirmCached as (Any?, Any?) -> Any?
            composer.p(false)
            // The three booleans are all false and the flags 1573302 and 56 are passed unchanged.
            // The three dialogs differ only in their strings, their flag and the callback mode.
            DetailRows.showConfirm(
                "\u79fb\u9664\u8fd9\u5f20\u53d1\u7968\uff1f",
                "\u4ec5\u79fb\u9664\u8be5\u8d39\u7528\u4e2d\u7684\u53d1\u7968\u8bb0\u5f55\uff0c\u64cd\u4f5c\u5c06\u5199\u5165\u5ba1\u8ba1\u3002",
                "\u786e\u8ba4\u79fb\u9664",
                false,
                false,
                false,
                onDismiss,
                onConfirm,
                composer,
                1573302,
                56
            )
        }
        composer.p(false)
        composer.R(1849795899)
        if (showUnlinkDialog.value) {
            composer.R(1849798049)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showUnlinkDialog), 16)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            composer.R(1849798874)
            val confirmInvalid = composer.h(vm) or composer.f(invoice)
            var confirmCached: Any? = composer.H()
            if (confirmInvalid || confirmCached === empty) {
                confirmCached = InvoiceActionCallback(vm!!, invoice, s0.U_2.of(showUnlinkDialog), 1)
                composer.b0(confirmCached)
            }
            val onConfirm = confirmCached as (Any?, Any?) -> Any?
            composer.p(false)
            DetailRows.showConfirm(
                "\u89e3\u9664\u7968\u636e\u5173\u8054\uff1f",
                "\u7968\u636e\u4f1a\u56de\u5230\u672a\u4f7f\u7528\u7968\u6c60\uff0c\u8d39\u7528\u8bb0\u5f55\u4fdd\u7559\u3002",
                "\u786e\u8ba4\u89e3\u9664",
                false,
                false,
                false,
                onDismiss,
                onConfirm,
                composer,
                1573302,
                56
            )
        }
        composer.p(false)
        // The verify dialog dismisses through StateResetAction 17 and confirms through
        // InvoiceActionCallback mode 2.
        if (showVerifyDialog.value) {
            composer.R(1849802849)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showVerifyDialog), 17)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            composer.R(1849803674)
            val confirmInvalid = composer.h(vm) or composer.f(invoice)
            var confirmCached: Any? = composer.H()
            if (confirmInvalid || confirmCached === empty) {
                confirmCached = InvoiceActionCallback(vm!!, invoice, s0.U_2.of(showVerifyDialog), 2)
                composer.b0(confirmCached)
            }
            val onConfirm = confirmCached as (Any?, Any?) -> Any?
            composer.p(false)
            DetailRows.showConfirm(
                "\u91cd\u65b0\u9a8c\u771f\uff1f",
                "\u5c06\u7968\u9762\u4fe1\u606f\u53d1\u9001\u81f3\u4f01\u4e1a\u914d\u7f6e\u7684\u9a8c\u771f\u670d\u52a1\uff0c\u53ef\u80fd\u8ba1\u5165\u4f01\u4e1a\u63a5\u53e3\u989d\u5ea6\u3002",
                "\u786e\u8ba4\u9a8c\u771f",
                false,
                false,
                false,
                onDismiss,
                onConfirm,
                composer,
                1573302,
                56
            )
        }
    } else {
        composer.M()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = ExpenseFormComposablesViaErrorBlock(ui, vm, invoiceId, go, back, changed, 5)
    }
}

/**
 * Edits a new or existing invoice, seeded from an INVOICE edit session whose targetId equals
 * editKey. Unlike ExpenseEditor, it calls showOperationResult before checking
 * ui.editSessionsLoaded. It then builds eleven field states plus fieldsJsonState under one
 * stateKey and hands them to an InvoiceDraftSaver keyed by the field values. Save and leave
 * dialogs are driven by two Boolean states.
 */
fun InvoiceEditor(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    invoice: InvoiceEntity?,
    expenseId: String?,
    back: () -> Unit,
    composer: s0.o_2,
    changed: Int,
) {
    composer.T(1441615506)
    var dirty = if ((changed and 6) == 0) (if (composer.h(ui)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(vm)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(invoice)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(expenseId)) 2048 else 1024)
    }
    val dirtyAll = if ((changed and 0x6000) == 0) dirty or (if (composer.h(back)) 16384 else 8192) else dirty
    if ((dirtyAll and 0x2493) != 9362 || !composer.y()) {
        // A new invoice is keyed by its expense: expenseId "e1" gives "new-e1", and a null
        // expenseId gives "new-null" through the string template.
        val editKey = invoice?.id ?: "new-$expenseId"
        // backDirty keeps back's slot (mask 0xe000), and 16384 means back was flagged.
        val backDirty = dirtyAll and 0xe000
        // The mask is reshaped as in ExpenseEditor: ui's slot stays and vm's slot moves from bits
        // 4–6 to 10–12. Back's slot is already at bits 13–15 here, so it passes unchanged.
        if (showOperationResult(
                ui,
                "INVOICE",
                editKey,
                vm,
                back,
                composer,
                (dirtyAll and 0xe) or 0x30 or ((dirtyAll shl 6) and 0x1c00) or backDirty
            )
        ) {
            val scope = composer.s()
            if (scope != null) {
                scope.d = InvoiceEditorRecompose(ui, vm, invoice, expenseId, back, changed, 0)
            }
            return
        }
        composer.R(-1887398254)
        // This placeholder path uses ExpenseRecovery.invoiceBody and stores mode 1. Mode 0 belongs
        // to the showOperationResult return above.
        if (!ui.editSessionsLoaded) {
            DetailRows.showSection(
                "\u6b63\u5728\u6062\u590d\u7f16\u8f91\u5185\u5bb9",
                null,
                null,
                null,
                ExpenseRecovery.invoiceBody,
                composer,
                24582,
                14
            )
            composer.p(false)
            val scope = composer.s()
            if (scope != null) {
                scope.d = InvoiceEditorRecompose(ui, vm, invoice, expenseId, back, changed, 1)
            }
            return
        }
        composer.p(false)
        val session = ui.editSessions.firstOrNull { it.objectType == "INVOICE" && it.targetId == editKey }
        val sessionId = session?.id
        // Restore version follows the ExpenseEditor rule. For example, editKey "inv7" whose
        // session matches ui.draftReloadSessionId with revision 2 gives stateKey "inv7:2".
        val restoreVersion = if (ui.draftReloadSessionId == sessionId) ui.draftReloadRevision else 0L
        val stateKey = "$editKey:$restoreVersion"
        composer.R(-1887384768)
        val sessionChanged = composer.f(session)
        var draftIdCached: Any? = composer.H()
        val empty = s0.l_2.a
        if (sessionChanged || draftIdCached === empty) {
            // InvoiceIdProvider uses mode 2 here and mode 3 in ExpenseEditor.
            draftIdCached = InvoiceIdProvider(session, 2)
            composer.b0(draftIdCached)
        }
        val draftIdInit = draftIdCached as () -> Any?
        composer.p(false)
        val draftId = V2.t_2.b(arrayOf<Any?>(stateKey), null, draftIdInit, composer, 0, 6) as String
        composer.R(-1887380683)
        val sessionChangedAgain = composer.f(session)
        val invoiceDirty = dirtyAll and 0x380
        val versionInvalid = sessionChangedAgain or (invoiceDirty == 256)
        var versionCached: Any? = composer.H()
        if (versionInvalid || versionCached === empty) {
            versionCached = BaseVersionResolver(session, invoice)
            composer.b0(versionCached)
        }
        val versionInit = versionCached as () -> Any?
        composer.p(false)
        val baseVersion = (V2.t_2.b(arrayOf<Any?>(stateKey), null, versionInit, composer, 0, 6) as s0.U_2).value as Long?
        val currentSessionId = session?.id
        composer.R(-1887377629)
        val payloadInvalid = composer.f(currentSessionId) or composer.e(restoreVersion)
        var payloadCached: Any? = composer.H()
        if (payloadInvalid || payloadCached === empty) {
            // A null session parses "{}", and malformed JSON gives an empty JSONObject.
            payloadCached = runCatching { JSONObject(session?.valuesJson ?: "{}") }.getOrDefault(JSONObject())
            composer.b0(payloadCached)
        }
        val previous = payloadCached as JSONObject
        composer.p(false)
        composer.R(-1887372520)
        val numberInvalid = composer.h(previous) or (invoiceDirty == 256)
        var numberCached: Any? = composer.H()
        if (numberInvalid || numberCached === empty) {
            // Each field state's initialiser is an InvoiceFieldResolver over previous and invoice,
            // told apart by its last argument. The modes are 6 number, 7 code, 8 type, 9 typeCode,
            // 10 amount, 11 tax, 0 date, 1 seller, 2 buyer, 3 buyerTax, 4 check and 5 fieldsJson.
            // Each rebuilds on a previous or invoice flag.
            numberCached = InvoiceFieldResolver(previous, invoice, 6)
            composer.b0(numberCached)
        }
        val numberInit = numberCached as () -> Any?
        composer.p(false)
        val numberState = V2.t_2.b(arrayOf<Any?>(stateKey), null, numberInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887368933)
        val codeInvalid = composer.h(previous) or (invoiceDirty == 256)
        var codeCached: Any? = composer.H()
        if (codeInvalid || codeCached === empty) {
            codeCached = InvoiceFieldResolver(previous, invoice, 7)
            composer.b0(codeCached)
        }
        val codeInit = codeCached as () -> Any?
        composer.p(false)
        val codeState = V2.t_2.b(arrayOf<Any?>(stateKey), null, codeInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887365127)
        val typeInvalid = composer.h(previous) or (invoiceDirty == 256)
        var typeCached: Any? = composer.H()
        if (typeInvalid || typeCached === empty) {
            typeCached = InvoiceFieldResolver(previous, invoice, 8)
            composer.b0(typeCached)
        }
        val typeInit = typeCached as () -> Any?
        composer.p(false)
        val typeState = V2.t_2.b(arrayOf<Any?>(stateKey), null, typeInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887361380)
        val typeCodeInvalid = composer.h(previous) or (invoiceDirty == 256)
        var typeCodeCached: Any? = composer.H()
        if (typeCodeInvalid || typeCodeCached === empty) {
            typeCodeCached = InvoiceFieldResolver(previous, invoice, 9)
            composer.b0(typeCodeCached)
        }
        val typeCodeInit = typeCodeCached as () -> Any?
        composer.p(false)
        val typeCodeState = V2.t_2.b(arrayOf<Any?>(stateKey), null, typeCodeInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887357393)
        val amountInvalid = composer.h(previous) or (invoiceDirty == 256)
        var amountCached: Any? = composer.H()
        if (amountInvalid || amountCached === empty) {
            amountCached = InvoiceFieldResolver(previous, invoice, 10)
            composer.b0(amountCached)
        }
        val amountInit = amountCached as () -> Any?
        composer.p(false)
        val amountState = V2.t_2.b(arrayOf<Any?>(stateKey), null, amountInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887350966)
        val taxInvalid = composer.h(previous) or (invoiceDirty == 256)
        var taxCached: Any? = composer.H()
        if (taxInvalid || taxCached === empty) {
            taxCached = InvoiceFieldResolver(previous, invoice, 11)
            composer.b0(taxCached)
        }
        val taxInit = taxCached as () -> Any?
        composer.p(false)
        val taxState = V2.t_2.b(arrayOf<Any?>(stateKey), null, taxInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887345708)
        val dateInvalid = composer.h(previous) or (invoiceDirty == 256)
        var dateCached: Any? = composer.H()
        if (dateInvalid || dateCached === empty) {
            dateCached = InvoiceFieldResolver(previous, invoice, 0)
            composer.b0(dateCached)
        }
        val dateInit = dateCached as () -> Any?
        composer.p(false)
        val dateState = V2.t_2.b(arrayOf<Any?>(stateKey), null, dateInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887342184)
        val sellerInvalid = composer.h(previous) or (invoiceDirty == 256)
        var sellerCached: Any? = composer.H()
        if (sellerInvalid || sellerCached === empty) {
            sellerCached = InvoiceFieldResolver(previous, invoice, 1)
            composer.b0(sellerCached)
        }
        val sellerInit = sellerCached as () -> Any?
        composer.p(false)
        val sellerState = V2.t_2.b(arrayOf<Any?>(stateKey), null, sellerInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887338570)
        val buyerInvalid = composer.h(previous) or (invoiceDirty == 256)
        var buyerCached: Any? = composer.H()
        if (buyerInvalid || buyerCached === empty) {
            buyerCached = InvoiceFieldResolver(previous, invoice, 2)
            composer.b0(buyerCached)
        }
        val buyerInit = buyerCached as () -> Any?
        composer.p(false)
        val buyerState = V2.t_2.b(arrayOf<Any?>(stateKey), null, buyerInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887334914)
        val buyerTaxInvalid = composer.h(previous) or (invoiceDirty == 256)
        var buyerTaxCached: Any? = composer.H()
        if (buyerTaxInvalid || buyerTaxCached === empty) {
            buyerTaxCached = InvoiceFieldResolver(previous, invoice, 3)
            composer.b0(buyerTaxCached)
        }
        val buyerTaxInit = buyerTaxCached as () -> Any?
        composer.p(false)
        val buyerTaxState = V2.t_2.b(arrayOf<Any?>(stateKey), null, buyerTaxInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887331110)
        val checkInvalid = composer.h(previous) or (invoiceDirty == 256)
        var checkCached: Any? = composer.H()
        if (checkInvalid || checkCached === empty) {
            checkCached = InvoiceFieldResolver(previous, invoice, 4)
            composer.b0(checkCached)
        }
        val checkInit = checkCached as () -> Any?
        composer.p(false)
        val checkState = V2.t_2.b(arrayOf<Any?>(stateKey), null, checkInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        composer.R(-1887327268)
        val fieldsInvalid = composer.h(previous) or (invoiceDirty == 256)
        var fieldsCached: Any? = composer.H()
        if (fieldsInvalid || fieldsCached === empty) {
            fieldsCached = InvoiceFieldResolver(previous, invoice, 5)
            composer.b0(fieldsCached)
        }
        val fieldsInit = fieldsCached as () -> Any?
        composer.p(false)
        val fieldsJsonState = V2.t_2.b(arrayOf<Any?>(stateKey), null, fieldsInit, composer, 0, 6) as androidx.compose.runtime.MutableState<String>
        // Both dialog flags share s0.O_2.O and start false. showSaveDialog goes to
        // EditorPageContent and InvoiceSaveAction, while showLeaveDialog goes to both
        // LeaveActions, the saver and the keys.
        composer.R(-1887324210)
        var saveCached: Any? = composer.H()
        val policy = s0.O_2.O
        if (saveCached === empty) {
            saveCached = s0.d_2.K(false, policy)
            composer.b0(saveCached)
        }
        val showSaveDialog = saveCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        composer.R(-1887322578)
        var leaveCached: Any? = composer.H()
        if (leaveCached === empty) {
            leaveCached = s0.d_2.K(false, policy)
            composer.b0(leaveCached)
        }
        val showLeaveDialog = leaveCached as androidx.compose.runtime.MutableState<Boolean>
        composer.p(false)
        // These are the baselines for change detection. amountText is "" when there is no invoice
        // or its amountCents is 0 or less, otherwise two-decimal text, so 1999 becomes "19.99".
        // taxText is "0" only when there is no invoice, because an existing tax of 0 cents renders
        // as "0.00".
        val amountText = invoice
            ?.takeIf { it.amountCents > 0L }
            ?.let { BigDecimal.valueOf(it.amountCents, 2).toPlainString() }
            ?: ""
        val taxText = invoice?.let { BigDecimal.valueOf(it.taxCents, 2).toPlainString() } ?: "0"
        val originalFields = invoice?.fieldsJson ?: "{}"
        // Changed fields JSON always counts; otherwise a new invoice compares against empty defaults, an existing one against its values
        val hasChanges = if (fieldsJsonState.value == originalFields) {
            if (invoice == null) {
                // For a new invoice, fields are compared against blank text, except type against
                // "UNSPECIFIED" and tax against "0".
                numberState.value.isNotBlank() ||
                    codeState.value.isNotBlank() ||
                    typeState.value != "UNSPECIFIED" ||
                    typeCodeState.value.isNotBlank() ||
                    amountState.value.isNotBlank() ||
                    taxState.value != "0" ||
                    dateState.value.isNotBlank() ||
                    sellerState.value.isNotBlank() ||
                    buyerState.value.isNotBlank() ||
                    buyerTaxState.value.isNotBlank() ||
                    checkState.value.isNotBlank()
            } else {
                !(numberState.value == invoice.number &&
                    codeState.value == invoice.invoiceCode &&
                    typeState.value == invoice.type &&
                    typeCodeState.value == invoice.typeCode &&
                    amountState.value == amountText &&
                    taxState.value == taxText &&
                    dateState.value == invoice.date &&
                    sellerState.value == invoice.seller &&
                    buyerState.value == invoice.buyer &&
                    buyerTaxState.value == invoice.buyerTaxNo &&
                    checkState.value == invoice.checkCode)
            }
        } else {
            true
        }
        val fieldsJson = fieldsJsonState.value
        val number = numberState.value
        val code = codeState.value
        val type = typeState.value
        val typeCode = typeCodeState.value
        val amount = amountState.value
        val tax = taxState.value
        val date = dateState.value
        val seller = sellerState.value
        val buyer = buyerState.value
        val buyerTax = buyerTaxState.value
        val check = checkState.value
        val autosave = ui.autosaveEnabled
        val leaving = showLeaveDialog.value
        val activeEdit = ui.activeEdit
        // There are fifteen keys: fieldsJson, the eleven field values, autosave, the leave-dialog
        // flag and the active edit id. Unlike the expense keys, they include no linked-invoice
        // ids.
        val effectKeys = arrayOf<Any?>(
            fieldsJson,
            number,
            code,
            type,
            typeCode,
            amount,
            tax,
            date,
            seller,
            buyer,
            buyerTax,
            check,
            autosave,
            leaving,
            activeEdit?.id
        )
        composer.R(-1887276715)
        // The saver is rebuilt when ui, vm, editKey, baseVersion, draftId or any state object is
        // flagged. Unlike SubmitExpenseJob, it does not capture previous.
        val effectInvalid = composer.h(ui) or composer.h(vm) or composer.f(editKey) or composer.f(baseVersion) or
            composer.f(numberState) or composer.f(codeState) or composer.f(typeState) or composer.f(typeCodeState) or
            composer.f(amountState) or composer.f(taxState) or composer.f(dateState) or composer.f(sellerState) or
            composer.f(buyerState) or composer.f(buyerTaxState) or composer.f(checkState) or
            composer.f(fieldsJsonState) or composer.f(draftId)
        var effectCached: Any? = composer.H()
        if (effectInvalid || effectCached === empty) {
            val job = InvoiceDraftSaver(
                ui,
                showLeaveDialog,
                vm,
                editKey,
                baseVersion,
                draftId,
                numberState,
                codeState,
                typeState,
                typeCodeState,
                amountState,
                taxState,
                dateState,
                sellerState,
                buyerState,
                buyerTaxState,
                checkState,
                fieldsJsonState
            )
            composer.b0(job)
            effectCached = job
        }
        val effect = effectCached as (Any?, Any?) -> Any?
        composer.p(false)
        s0.d_2.h(effectKeys, effect, composer)
        composer.R(-1887270314)
        // The back handler given to G7.a uses LeaveAction mode 5, and the section's handler uses
        // mode 6, both with the same inputs.
        val backInvalid = composer.g(hasChanges) or composer.h(vm) or composer.f(editKey) or
            composer.f(draftId) or (backDirty == 16384)
        var backCached: Any? = composer.H()
        if (backInvalid || backCached === empty) {
            val action = LeaveAction(hasChanges, vm, editKey, draftId, back, showLeaveDialog, 5)
            composer.b0(action)
            backCached = action
        }
        val onBack = backCached as () -> Unit
        composer.p(false)
        G7.a(false, onBack, composer, 0, 1)
        // The title depends on invoiceSourceLabel(invoice.source). An existing invoice whose label
        // differs from the fixed string gets one title, and a new invoice or one whose label
        // matches gets the other.
        val title = if (invoice != null && invoiceSourceLabel(invoice.source) != "\u624b\u5de5\u5f55\u5165") {
            "\u6838\u5bf9\u8bc6\u522b\u7ed3\u679c"
        } else {
            "\u586b\u5199\u53d1\u7968"
        }
        composer.R(-1887266890)
        val navigateInvalid = composer.g(hasChanges) or composer.h(vm) or composer.f(editKey) or
            composer.f(draftId) or (backDirty == 16384)
        var navigateCached: Any? = composer.H()
        if (navigateInvalid || navigateCached === empty) {
            val action = LeaveAction(hasChanges, vm, editKey, draftId, back, showLeaveDialog, 6)
            composer.b0(action)
            navigateCached = action
        }
        val onNavigateBack = navigateCached as () -> Unit
        composer.p(false)
        DetailRows.showSection(
            title,
            "",
            onNavigateBack,
            null,
            A0.i_2.b(
                -487148062,
                EditorPageContent(
                    invoice,
                    baseVersion,
                    ui,
                    vm,
                    editKey,
                    numberState,
                    codeState,
                    typeState,
                    typeCodeState,
                    amountState,
                    taxState,
                    dateState,
                    sellerState,
                    buyerState,
                    buyerTaxState,
                    checkState,
                    fieldsJsonState,
                    draftId,
                    session,
                    showSaveDialog
                ),
                composer
            ),
            composer,
            24624,
            8
        )
        composer.R(-1887195218)
        if (showSaveDialog.value) {
            val numberValue = numberState.value
            // The message uses a fixed placeholder for a blank number or buyer. The amount is
            // inserted as typed, so a blank amount appears as empty text.
            val shownNumber = if (numberValue.isBlank()) "\u672a\u586b\u5199" else numberValue
            val amountValue = amountState.value
            val buyerValue = buyerState.value
            val shownBuyer = if (buyerValue.isNotBlank()) buyerValue else "\u672a\u586b\u5199"
            val message = "\u7968\u53f7\uff1a" + shownNumber + "\n\u91d1\u989d\uff1a" + amountValue +
                " \u5143\n\u8d2d\u4e70\u65b9\uff1a" + shownBuyer
            composer.R(-1887192514)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showSaveDialog), 18)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            composer.R(-1887190569)
            // The save action also depends on expenseId, whose slot is tested for 2048, and on
            // session, because it captures both along with every field state.
            val confirmInvalid = composer.f(amountState) or composer.f(taxState) or (invoiceDirty == 256) or
                ((dirtyAll and 0x1c00) == 2048) or composer.f(numberState) or composer.f(dateState) or
                composer.f(sellerState) or composer.f(codeState) or composer.f(buyerState) or
                composer.f(typeCodeState) or composer.f(typeState) or composer.f(buyerTaxState) or
                composer.f(checkState) or composer.h(vm) or composer.f(fieldsJsonState) or composer.f(session) or
                composer.f(editKey) or composer.f(draftId)
            var confirmCached: Any? = composer.H()
            if (confirmInvalid || confirmCached === empty) {
                // InvoiceSaveAction receives showSaveDialog itself, plus invoice, expenseId, vm,
                // session, editKey, draftId and all twelve field states.
                val action = InvoiceSaveAction(
                    showSaveDialog,
                    invoice,
                    expenseId,
                    vm,
                    session,
                    editKey,
                    draftId,
                    amountState,
                    taxState,
                    numberState,
                    dateState,
                    sellerState,
                    codeState,
                    buyerState,
                    typeCodeState,
                    typeState,
                    buyerTaxState,
                    checkState,
                    fieldsJsonState
                )
                composer.b0(action)
                confirmCached = action
            }
            val onConfirm = confirmCached as (Any?, Any?) -> Any?
            composer.p(false)
            DetailRows.showConfirm(
                "\u4fdd\u5b58\u8fd9\u5f20\u53d1\u7968\uff1f",
                message,
                "\u786e\u8ba4\u4fdd\u5b58",
                false,
                false,
                false,
                onDismiss,
                onConfirm,
                composer,
                1573254,
                56
            )
        }
        composer.p(false)
        if (showLeaveDialog.value) {
            composer.R(-1887151867)
            val keepInvalid = composer.h(vm) or composer.f(editKey) or composer.f(baseVersion) or
                composer.f(numberState) or composer.f(codeState) or composer.f(typeState) or
                composer.f(typeCodeState) or composer.f(amountState) or composer.f(taxState) or
                composer.f(dateState) or composer.f(sellerState) or composer.f(buyerState) or
                composer.f(buyerTaxState) or composer.f(checkState) or composer.f(fieldsJsonState) or
                composer.f(draftId) or (backDirty == 16384)
            var keepCached: Any? = composer.H()
            if (keepInvalid || keepCached === empty) {
                // The keep action, InvoiceSaveAction2, gets editKey, baseVersion, draftId, back
                // and all twelve states, but no previous payload.
                val action = InvoiceSaveAction2(
                    vm,
                    editKey,
                    baseVersion,
                    draftId,
                    back,
                    numberState,
                    codeState,
                    typeState,
                    typeCodeState,
                    amountState,
                    taxState,
                    dateState,
                    sellerState,
                    buyerState,
                    buyerTaxState,
                    checkState,
                    fieldsJsonState
                )
                composer.b0(action)
                keepCached = action
            }
            val onKeep = keepCached as () -> Unit
            composer.p(false)
            composer.R(-1887148786)
            val discardInvalid = composer.h(vm) or composer.f(editKey) or composer.f(draftId) or (backDirty == 16384)
            var discardCached: Any? = composer.H()
            if (discardInvalid || discardCached === empty) {
                // Discard uses ClaimTypeSubmitAction mode 2, where ExpenseEditor uses mode 3, with
                // back wrapped by j4.a_2.
                val action = ClaimTypeSubmitAction(vm, editKey, draftId, j4.a_2(back), 2)
                composer.b0(action)
                discardCached = action
            }
            val onDiscard = discardCached as () -> Unit
            composer.p(false)
            composer.R(-1887152674)
            var dismissCached: Any? = composer.H()
            if (dismissCached === empty) {
                dismissCached = StateResetAction(s0.U_2.of(showLeaveDialog), 19)
                composer.b0(dismissCached)
            }
            val onDismiss = dismissCached as () -> Unit
            composer.p(false)
            DetailRows.showDiscardDialog(
                "\u79bb\u5f00\u53d1\u7968\u7f16\u8f91\uff1f",
                "\u4fdd\u7559\u53ef\u7a0d\u540e\u7ee7\u7eed\u6838\u5bf9\uff1b\u653e\u5f03\u53ea\u4e22\u5f03\u672c\u6b21\u672a\u4fdd\u5b58\u66f4\u6539\uff0c\u539f\u53d1\u7968\u548c\u539f\u4ef6\u4e0d\u53d7\u5f71\u54cd\u3002",
                onKeep,
                onDiscard,
                onDismiss,
                composer,
                24630
            )
        }
    } else {
        composer.M()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = InvoiceEditorRecompose(ui, vm, invoice, expenseId, back, changed, 2)
    }
}

/**
 * Builds a JSONObject from the twelve field states, one string key each. Unlike buildExpenseJson,
 * it adds no fromInvoiceIds and copies no _assistant metadata.
 */
fun buildInvoiceJson(
    number: androidx.compose.runtime.MutableState<String>,
    code: androidx.compose.runtime.MutableState<String>,
    type: androidx.compose.runtime.MutableState<String>,
    typeCode: androidx.compose.runtime.MutableState<String>,
    amount: androidx.compose.runtime.MutableState<String>,
    tax: androidx.compose.runtime.MutableState<String>,
    date: androidx.compose.runtime.MutableState<String>,
    seller: androidx.compose.runtime.MutableState<String>,
    buyer: androidx.compose.runtime.MutableState<String>,
    buyerTax: androidx.compose.runtime.MutableState<String>,
    check: androidx.compose.runtime.MutableState<String>,
    fieldsJson: androidx.compose.runtime.MutableState<String>,
): JSONObject {
    return JSONObject().put("number", number.value).put("code", code.value).put("type",
        type.value).put("typeCode", typeCode.value).put("amount", amount.value).put("tax",
        tax.value).put("date", date.value).put("seller", seller.value).put("buyer",
        buyer.value).put("buyerTax", buyerTax.value).put("check", check.value).put("fieldsJson",
        fieldsJson.value)
}
