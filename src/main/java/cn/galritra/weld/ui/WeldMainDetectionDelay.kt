/*
 * Waits 500 ms, then saves detection status 1 with an empty callback and false.
 */
package cn.galritra.weld.ui

import cn.galritra.weld.settings.SettingsViewModel

import kotlinx.coroutines.delay

suspend fun saveDetectionStatusAfterDelay(settingsViewModel: SettingsViewModel) {
    delay(500)
    settingsViewModel.saveDetectionStatus(1, {}, false)
}
