/*
 * Callback that delegates shutdown to the view model's settingsPreferencesShutdown.
 */
package cn.galritra.weld.settings

internal class ShutdownAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.settingsPreferencesShutdown()
    }
}
