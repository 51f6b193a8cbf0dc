package app.expense.ui

// Written from the calls of EditorContentLambda.kt: the labels of its three buttons.
object EditorActionSingletons {
    @JvmField val lineButtonContent = ButtonText("使用这一行")
    @JvmField val tabButtonContent = ButtonText("打开编辑")
    @JvmField val tripButtonContent = ButtonText("选择行程")
}
