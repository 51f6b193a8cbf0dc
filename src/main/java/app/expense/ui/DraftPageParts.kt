package app.expense.ui

import androidx.compose.material3.Text

// Written from DraftContent.java's kind 2: the label of the button that sets a draft conflict aside.
object DraftIcons {
    @JvmField
    val DISMISS = A0.d_2(1378390184, TokenBody(3) { Text("暂不处理") }, false)
}

/** Written from ActionTask kind 11: the text an id of the invoice list is joined under. */
class ValueMapper(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence = value.toString()
}

/** Written from ActionTask kind 3: a picked expense and its original are taken from the list page's selection. */
object ExpenseListScreen {
    fun handleSelection(navigation: app.navigation.AppNavigation, expense: androidx.compose.runtime.MutableState<app.claim.Expense?>,
                        uri: androidx.compose.runtime.MutableState<android.net.Uri?>) {
        expense.value = null
        uri.value = null
    }
}
