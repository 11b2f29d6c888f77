package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState

/**
 * Closes the backup and recovery dialog and reloads the craft list.
 **/
internal class CloseBackupDialogAndRefresh(
    private val showBackupAndRecoveryProcessDialog: MutableState<Boolean>,
    private val processManagementViewModel: ProcessManagementViewModel
) : () -> Unit {
    /**
     * Closes the dialog first, then reloads the craft list.
     */
    override fun invoke() {
        showBackupAndRecoveryProcessDialog.value = false

        processManagementViewModel.refreshCraftList()
    }
}
