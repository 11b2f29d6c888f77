/*
 * Wraps DeviceHttpRepository calls for craft records and reads the craft list through
 * CraftListCache. Most methods pass the caller's callback straight to the repository. Restoring
 * and deleting instead re-fetch the list after a successful response, and a delete hands that
 * fresh list to the caller. A failed delete shows a toast instead of calling back.
 */
package cn.galritra.weld.processmanagement

import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.CraftDefaultList
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.SetCraftDefaultBean

class ProcessManagementProvider {

    val deviceHttpRepository = DeviceHttpRepository()

    /**
     * The success callback is posted through main, so callers can update UI in it; a failed fetch
     * is ignored, so onRefreshSuccess is then never called.
     */
    fun refreshCraftList(onRefreshSuccess: (List<CraftItem>) -> Unit) {
        CraftListCache.getCraftList(
            onGetList = {
                Logger.v(TAG, "getCrafts, data:$it")
                main { onRefreshSuccess(it) }
            },
            onGetListFailed = {}
        )
    }

    /**
     * 获取新工艺命名
     */
    fun getNewCraftName(callback:(ApiResponse<String>)->Unit) {
        deviceHttpRepository.getNewCraftName(callback)
    }

    fun getCraftDefaultList(callback: (ApiResponse<CraftDefaultList>) -> Unit) {
        deviceHttpRepository.getCraftDefault(callback)
    }

    fun setCraftDefault(setCraftDefasultBean: SetCraftDefaultBean,
                        callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.setCraftDefault(setCraftDefasultBean,callback)
    }

    fun restoreDelCrafts(callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.restoreDelCrafts{
            // The caller's callback runs before the list is re-fetched, and the re-fetched list is
            // discarded by the empty lambda.
            callback(it)
            if(it.isSuccess){
                refreshCraftList {  }
            }
        }

    }

    fun addCraftItem(craftItem: CraftItem, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.createCraft(craftItem, callback)
    }

    fun editCraft(craftItem: CraftItem, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.editCraft(craftItem, callback)
    }

    fun deleteCraftItem(craftItem: CraftItem, callback: (List<CraftItem>) -> Unit) {
        // Builds a one-id request; deleting an item with id 7 sends ids [7].
        val param = CraftItem.DeleteCraftParam()
        param.ids.add(craftItem.id)
        deviceHttpRepository.removeCraft(param) {
            if (it.isSuccess) {
                refreshCraftList { craftList ->
                    callback(craftList)
                }
            } else {
                // Uses the English message only when message_cn is null or empty.
                if(it.message_cn.isNullOrEmpty()){
                    ToastUtil.showToast("删除失败，${it.message}")
                }else{
                    ToastUtil.showToast("删除失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Same flow as deleteCraftItem, but all checked ids go in one request; an empty list still
     * sends a request with no ids.
     */
    fun deleteCraftItems(checkedItem: ArrayList<CraftItem>, onDelSuccess: (List<CraftItem>) -> Unit) {
        val param = CraftItem.DeleteCraftParam()
        checkedItem.forEach {
            param.ids.add(it.id)
        }
        deviceHttpRepository.removeCraft(param) {
            if (it.isSuccess) {
                refreshCraftList { craftList ->
                    onDelSuccess(craftList)
                }
            } else {
                if(it.message_cn.isNullOrEmpty()){
                    ToastUtil.showToast("删除失败，${it.message}")
                }else{
                    ToastUtil.showToast("删除失败，${it.message_cn}")
                }
            }
        }
    }


    /**
     * Log tag used by refreshCraftList.
     */
    val TAG = "ProcessManagementProvider"
}
