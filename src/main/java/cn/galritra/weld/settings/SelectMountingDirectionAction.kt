/*
 * Handles a choice from the mounting direction menu.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.models.MountingDirection

class SelectMountingDirectionAction(
    private val settingsViewModel: SettingsViewModel,
) : (String) -> Unit {
    override fun invoke(option: String) {
        // The option string is mapped to a MountingDirection by name before the view model saves
        // it.
        val mountingDirection = MountingDirection.getMountingDirectionByName(option)
        settingsViewModel.saveMountingDirection(mountingDirection)
    }
}
