package cn.galritra.weld.processmanagement

import androidx.lifecycle.Observer

/**
 * Refreshes the craft list whenever the observed value changes.
 **/
internal class RefreshCraftListObserver(private val processManagementViewModel: ProcessManagementViewModel) :
    Observer<Any> {
    /**
     * The emitted value is ignored, and every change reloads the list.
     */
    override fun onChanged(value: Any) {
        processManagementViewModel.refreshCraftList()
    }
}
