/*
 * Closes the password input dialog by clearing the view model's visibility flag.
 */
package cn.galritra.weld.settings

internal class DismissInputPswDialog(private val settingsViewModel:SettingsViewModel): () -> Unit {
    override fun invoke() {
        settingsViewModel.showInputPswDialog.value = false
    }
}
