/*
 * Handles a weld-save response on the main thread. On success it clears the form data, hides the
 * add-weld view and reloads the weld list.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.extensions.main
import cn.galritra.network.entity.ApiResponse

internal class WeldSaveResponseHandler(private val weldProcessViewModel: WeldProcessViewModel) :
    (ApiResponse<Void>) -> Unit {
    override fun invoke(it: ApiResponse<Void>) {
        main {
            // When the response is a failure, nothing is changed here.
            if (it.isSuccess) {
                weldProcessViewModel.clearData()
                weldProcessViewModel.showAddWeld = false
                weldProcessViewModel.refreshWeldList()
            }
        }
    }
}
