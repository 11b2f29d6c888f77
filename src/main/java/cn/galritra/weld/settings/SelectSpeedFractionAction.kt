/*
 * Saves the selected speed fraction option through the view model, passing it unchanged.
 */
package cn.galritra.weld.settings

class SelectSpeedFractionAction(
    private val settingsViewModel: SettingsViewModel,
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        settingsViewModel.saveSpeedFraction(option)
    }
}
