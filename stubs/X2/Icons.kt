// Stub: R8-merged material icon getters and icon caches (minified X2.*), handing on to material-icons-extended.
package X2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * These cache fields start null and nothing here fills them, unlike the library's icon getters,
 * which store each built vector in their cache on first access.
 */
object B2_2 { @JvmField var a: ImageVector? = null }
object k_2 { @JvmField var a: ImageVector? = null }
object o_2 { @JvmField var a: ImageVector? = null }
object p_2 { @JvmField var a: ImageVector? = null }
object E2_2 { @JvmField var a: ImageVector? = null }
object R2_2 { @JvmField var a: ImageVector? = null }
object D2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Edit }
object D3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Sync }
object E3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Info }
object F2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Error }
object G_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Clear }
object H2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.TaskAlt }
object I3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Upload }
object J3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.VerifiedUser }
object J_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.DarkMode }
object K2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Place }
object K_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Delete }
object Q2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Warning }
object S2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.SmartToy }
object T2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.LightMode }
object W2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.MoreVert }
object Z2_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Palette }
object a3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Payments }
object c3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.AccountCircle }
object j3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.CameraAlt }
object l_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Add }
object m_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.ReceiptLong }
object p3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.QrCodeScanner }
object q3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Inventory }
object q_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Description }
object s_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.AttachMoney }
object t3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Rule }
object t_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.AutoAwesome }
object u_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Person }
object v3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Search }
object w3_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.ErrorOutline }
object x_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.BrightnessAuto }
object y_2 { @JvmStatic fun a(): ImageVector = Icons.Filled.Business }
