/*
 * Keeps four composable lambdas as var fields of a nested object: a settings icon, a one-line
 * styled title, and two identical calls to SettingsDialog with an empty lambda argument. They
 * share no state, and because they are vars, reassigning one changes what any later reader
 * renders.
 */
package cn.galritra.weld.ui.setting

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

@Suppress("ktlint:standard:function-naming")
object ComposableSingletons {
    object SettingsDialogLambdas { // not "SettingsDialogKt": the compiler makes ComposableSingletons$SettingsDialogKt itself
        /**
         * contentDescription is null, so accessibility services treat the icon as decorative.
         */
        internal var lambda_1: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = null,
            )
        }
        /**
         * With softWrap false and maxLines 1, text wider than its space stays on one line and is
         * clipped.
         */
        internal var lambda_2: @Composable () -> Unit = {
            Text(
                text = "画面设定",
                softWrap = false,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 40.sp,
                    fontStyle = FontStyle.Italic,
                    textDecoration = TextDecoration.Underline,
                    fontFamily = FontFamily.SansSerif,
                ),
            )
        }
        internal var lambda_3: @Composable () -> Unit = {
            SettingsDialog({ })
        }
        internal var lambda_4: @Composable () -> Unit = {
            SettingsDialog({ })
        }
    }
}
