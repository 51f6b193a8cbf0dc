/*
 * Draws a basic-information form with one input per configured field. Its other kind wraps that
 * form in a titled MoneyFormat.Panel built from a kind-0 copy of itself. The field whose key is
 * merchant is bound to merchantState. Every other field reads and writes the single otherState,
 * through a StateTextSetter created with the same flag.
 */
package app.expense.ui

import app.claim2.ConfigField
import app.expense.FormFields

class BasicInfoFieldsContent(
    val fields: ArrayList<ConfigField>,
    val merchantState: s0.U_2,
    val otherState: s0.U_2,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                // Nothing to redraw when the inputs are unchanged and skipping is allowed.
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    for (configField in fields) {
                        // Only the exact key merchant matches. Its input gets one line, while
                        // every other field gets two.
                        val isMerchant = configField.key == "merchant"
                        val merchant = merchantState
                        val other = otherState
                        val value = (if (isMerchant) merchant.getValue() else other.getValue()) as String
                        composer.R(1682919268)
                        // The flag is compared along with both states because StateTextSetter
                        // captures all three. A change in any of them rebuilds the setter;
                        // otherwise the value from H is kept.
                        val anyChanged = composer.g(isMerchant) or composer.f(merchant) or composer.f(other)
                        var onValueChange = composer.H()
                        if (anyChanged || onValueChange === s0.l_2.a) {
                            onValueChange = StateTextSetter(isMerchant, (merchant as androidx.compose.runtime.MutableState<String>), (other as androidx.compose.runtime.MutableState<String>))
                            composer.b0(onValueChange)
                        }
                        composer.p(false)
                        // The hint follows ConfigField.required: a required field shows 必填, and
                        // any other field shows 选填.
                        val hint = if (configField.required) "必填" else "选填"
                        val lines = if (isMerchant) 1 else 2
                        FormFields.textFieldWithHint(configField.label, value, onValueChange as (String) -> Unit, hint, false,
                            lines, false, null, null, false, composer, 0, 976)
                    }
                }
            }
            else -> {
                val composer = arg2 as s0.o_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.y()) {
                    composer.M()
                } else {
                    MoneyFormat.Panel("基本信息", A0.i_2.b(1089664831,
                        BasicInfoFieldsContent(fields, merchantState, otherState, 0), composer), composer, 54, 0)
                }
            }
        }
        return Unit
    }
}
