package app.expense.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import org.json.JSONObject
import s0.compose

/** ClaimFormContent's submit: hands the five fields (name, e-mail, first name, last name, phone) on to [onSubmit]. */
class ClaimFormCallback(
    val onSubmit: j4.c_2,
    val nameState: s0.U_2,
    val emailState: s0.U_2,
    val firstNameState: s0.U_2,
    val lastNameState: s0.U_2,
    val phoneState: s0.U_2,
    val kind: Int,
) : j4.a_2 {
    override fun invoke(): Any? =
        onSubmit.invoke(listOf(nameState.value, emailState.value, firstNameState.value, lastNameState.value, phoneState.value))
}

/** ClaimFormContent's submit button label. */
class ClaimFormSection(val payload: JSONObject, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? =
        (composer as Composer).compose { Text("提交") }
}
