package labels

import app.assistant.AppUiState
import app.claim2.ExpenseTypes

// Written from the calls of ExpenseLabelFormatter.kt.
object CategoryLabels {
    /** An expense category as the app's category list names it; one not on the list keeps its own name, a blank one is "未分类". */
    @JvmStatic fun label(state: AppUiState, category: String): String =
        ExpenseTypes.findType(category)?.name ?: category.ifBlank { "未分类" }
}
