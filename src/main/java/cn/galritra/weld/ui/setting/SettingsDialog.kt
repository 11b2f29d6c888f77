/*
 * Shows an alert dialog that may be wider than the platform default, with an icon and title from
 * prebuilt lambdas, an empty text slot and an "ok" text button. Dismissing the dialog and tapping
 * the button both call the caller's onDismiss, and the dialog keeps no state of its own. Two
 * private previews render it inside the app theme with a no-op dismiss.
 */
package cn.galritra.weld.ui.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import cn.galritra.weld.ui.theme.WeldingRobotTheme

@Composable
fun SettingsDialog(
    onDismiss: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Routes the dismiss request to the same callback that the button uses.
    val confirm = {
        onDismiss()
    }
    // For example, on a 600 dp wide screen the dialog can grow to at most 520 dp.
    val customModifier = Modifier
        .widthIn(max = (configuration.screenWidthDp - 80).dp)
    // Without this flag the platform dialog width would bound the dialog, and the widthIn cap
    // could not widen it.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    // The confirm slot is a plain Text made clickable, not a Button, so its padding gives the only
    // tap area around the label.
    AlertDialog(
        icon = ComposableSingletons.SettingsDialogLambdas.lambda_1,
        title = ComposableSingletons.SettingsDialogLambdas.lambda_2,
        text = {

        },
        onDismissRequest = confirm,
        confirmButton = {
            Text(
                text = "ok",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickable { onDismiss() },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        },
        modifier = customModifier,
        properties = dialogProperties
    )
}

/**
 * The preview passes a no-op dismiss, so tapping "ok" in the preview does nothing.
 */
@Composable
private fun PreviewSettingsDialog() {
    WeldingRobotTheme {
        SettingsDialog(
            onDismiss = {}
        )
    }
}

@Composable
private fun PreviewSettingsDialogLoading() {
    WeldingRobotTheme {
        SettingsDialog(
            onDismiss = {}
        )
    }
}
