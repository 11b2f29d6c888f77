/*
 * Each call returns a new Compose state for the settings dialog's visibility, starting hidden.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowSettingsDialogStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
