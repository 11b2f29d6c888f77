/*
 * Forwards recycle-bin requests to DeviceHttpRepository. Each method passes its request and
 * callback through unchanged and leaves all response handling to the caller.
 */
package cn.galritra.weld.processmanagement

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.CraftRecycleItem
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.ThoroughDeleteCraft

class DeletedCraftListProvider {
    val TAG = "DeletedCraftListProvider"

    /**
     * One repository per provider instance, shared by all three calls.
     */
    val deviceHttpRepository = DeviceHttpRepository()
    /**
     * The callback gets the raw response, including failures.
     */
    fun  getRecycleCraftList(callback: (response: ApiResponse<List<CraftRecycleItem>>) -> Unit){
        deviceHttpRepository.getRecycleCraftList(
            callback
        )
    }

    fun resumeSingleCraft(resumeCraftRecycleItemID: ResumeCraftRecycleItemID,callback: (response: ApiResponse<Void>) -> Unit){
        deviceHttpRepository.resumeSingleCraft(
            resumeCraftRecycleItemID,callback
        )
    }

    fun deleteThoroughSingleCraft(thoroughDeleteCraft: ThoroughDeleteCraft, callback: (response: ApiResponse<Void>) -> Unit){
        deviceHttpRepository.deleteThoroughSingleCraft(
            thoroughDeleteCraft,callback
        )
    }

}
