// Stub: material icon getters under the readable package `icons` (renamed minified names), handing on to
// material-icons-extended.
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.FilterAltOff
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.ui.graphics.vector.ImageVector

object ApplicationIcon { @JvmStatic fun get(): ImageVector = Icons.Outlined.Description }
object ExpenseIcon { @JvmStatic fun get(): ImageVector = Icons.Outlined.ReceiptLong }
object ReimbursementIcon { @JvmStatic fun get(): ImageVector = Icons.Outlined.Payments }
object ClearFilterIcon { @JvmStatic fun get(): ImageVector = Icons.Outlined.FilterAltOff }
object AppIcons { @JvmStatic fun logo(): ImageVector = Icons.Outlined.AccountBalanceWallet }
