/*
 * Callback that hands an entered name straight to the view model's saveName.
 */
package cn.galritra.weld.settings

internal class SaveNameAction(
    private val settingsViewModel: SettingsViewModel,
) : (String) -> Unit {

    override fun invoke(name: String) {
        settingsViewModel.saveName(name)
    }
}
