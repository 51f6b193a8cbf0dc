// Written from ReimbursementScreenLambda kind 13 (an option picker's list): its state holds the options, the
// controller takes the chosen one (SelectOptionAction kind 12).
package app.picker

class PickerState(@JvmField val options: List<Any?>)

class PickerController(private val onSelect: (Any?) -> Unit) {
    fun select(option: Any?) = onSelect(option)
}
